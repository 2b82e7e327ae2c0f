/*
 * Cycles the self-timer delay used by onTakePhotoClick. Each click moves timerSeconds from 0 to 3,
 * 5, 10 and back to 0, and timerNotification shows the chosen delay or is hidden at 0.
 * onTakePhotoClick takes the photo at once when the value is 0 and otherwise starts
 * PhotoCountdownTimer with it.
 */
package com.km.selfiescamera.mapping;

import android.view.View;

class TimerToggleClickListener implements View.OnClickListener {

    final MappingActivity activity;

    TimerToggleClickListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For example, three clicks from 0 give 3, then 5, then 10. A fourth click returns to 0
        // and hides the notification.
        switch (activity.timerSeconds) {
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
            case 10:
                activity.timerNotification.setVisibility(View.INVISIBLE);
                activity.timerSeconds = 0;
                activity.timerNotification.setText("0s");
                break;
            // Any value outside the cycle is handled like 10: the delay resets to 0 and the
            // notification is hidden.
            default:
                activity.timerNotification.setVisibility(View.INVISIBLE);
                activity.timerSeconds = 0;
                activity.timerNotification.setText("0s");
                break;
        }
    }

}
