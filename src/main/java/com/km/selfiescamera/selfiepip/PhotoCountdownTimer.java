/*
 * Countdown before a capture that shows the remaining whole seconds on the screen's timer text and
 * takes the photo when it ends.
 */
package com.km.selfiescamera.selfiepip;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

class PhotoCountdownTimer extends CountDownTimer {

    final PIPPhotoScreen screen;

    PhotoCountdownTimer(PIPPhotoScreen screen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows 2s.
        screen.timerTextView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {

        // The text is hidden and reset before the capture. An exception from takePhoto is logged
        // rather than escaping the timer callback.
        screen.timerTextView.setVisibility(View.INVISIBLE);
        screen.timerTextView.setText("0s");

        try {
            screen.takePhoto();
        } catch (Exception e) {
            Log.e("SelfiePip", e.toString());
        }
    }
}
