/*
 * Self-timer started by startCountdown. Each tick writes the remaining whole seconds on
 * timerLabel; at the end it hides the label and calls takePhoto.
 */
package com.km.selfiescamera.mapping;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

class PhotoCountdownTimer extends CountDownTimer {

    final MappingActivity activity;

    PhotoCountdownTimer(MappingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so a 3 s timer, which runs (3 + 1) * 1000 = 4000
        // ms, shows about 3s, 2s, 1s.
        activity.timerLabel.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.timerLabel.setVisibility(View.INVISIBLE);
        activity.timerLabel.setText("0s");
        // An exception while starting the save is logged here and does not escape the timer
        // callback.
        try{
            activity.takePhoto();
        }catch(Exception e){
            Log.e("MappingActivity",e.toString());
        }
    }

}
