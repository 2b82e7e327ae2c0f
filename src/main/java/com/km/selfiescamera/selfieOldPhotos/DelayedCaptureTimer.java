package com.km.selfiescamera.selfieOldPhotos;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

/**
 * Shutter countdown: shows the remaining whole seconds each tick, then hides the text and captures
 * on finish.
 */
class DelayedCaptureTimer extends CountDownTimer
{
    final SelfieOldPhotosActivity activity;

    DelayedCaptureTimer(SelfieOldPhotosActivity activity1, long l, long l1)
    {
        super(l, l1);
        activity = activity1;
    }

    public void onFinish()
    {
        activity.timerText.setVisibility(View.INVISIBLE);
        activity.timerText.setText("0s");
        try
        {
            activity.capturePhoto();
        }
        catch(Exception exception)
        {
            Log.e("SelfieOldPhotos", exception.toString());
        }
    }

    public void onTick(long l)
    {
        // l is the remaining milliseconds, so 3999 shows "3s".
        activity.timerText.setText((new StringBuilder()).append(l / 1000L).append("s").toString());
    }
}
