/*
 * Cycles the activity's shutter delay on each tap, from 0 to 3, 3 to 5, 5 to 10 and 10 back to 0.
 * It writes the new value into timerSeconds and shows it in the notification text.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.view.View;

class TimerToggleClickListener implements View.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    TimerToggleClickListener(SelfieOldPhotosActivity selfieOldPhotosActivity)
    {
        activity = selfieOldPhotosActivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(activity.timerSeconds)
        {
            // Any other value also returns to 0, so the cycle recovers from an unexpected delay.
            default:
                activity.timerNotification.setVisibility(View.INVISIBLE);
                activity.timerSeconds = 0;
                activity.timerNotification.setText("0s");
                break;
            case 10:
                activity.timerNotification.setVisibility(View.INVISIBLE);
                activity.timerSeconds = 0;
                activity.timerNotification.setText("0s");
                break;
            // The notification is visible for every nonzero delay and hidden at 0, where
            // onTakePhotoClick captures at once.
            case 0:
                activity.timerNotification.setVisibility(View.VISIBLE);
                activity.timerSeconds = 3;
                activity.timerNotification.setText("3s");
                break;
            case 3:
                activity.timerNotification.setVisibility(View.VISIBLE);
                activity.timerSeconds = 5;
                activity.timerNotification.setText("5s");
                break;
            case 5:
                activity.timerNotification.setVisibility(View.VISIBLE);
                activity.timerSeconds = 10;
                activity.timerNotification.setText("10s");
                break;
        }
    }

}
