/*
 * Drives the shutter delay: each tick shows the seconds left in the timer text, and the finish
 * hides the text and takes the photo through capturePhoto.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

class DelayedCaptureTimer extends CountDownTimer
{
    final SelfieOldPhotosActivity activity;

    DelayedCaptureTimer(SelfieOldPhotosActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish()
    {
        activity.timerText.setVisibility(View.INVISIBLE);
        activity.timerText.setText("0s");
        // A failure in capturePhoto is logged here rather than thrown out of the timer's onFinish
        // callback.
        try
        {
            activity.capturePhoto();
        }
        catch(Exception exception)
        {
            Log.e("SelfieOldPhotos", exception.toString());
        }
    }

    public void onTick(long millisUntilFinished)
    {
        // Whole seconds left, so 3999 ms shows "3s".
        activity.timerText.setText(millisUntilFinished / 1000L + "s");
    }
}
