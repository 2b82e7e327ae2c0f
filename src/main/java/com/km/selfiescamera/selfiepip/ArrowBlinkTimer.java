/*
 * Countdown that holds the screen's previous and next arrow buttons in their selected images while
 * it runs, then hides the timer text and restores the normal arrow images when it ends.
 */
package com.km.selfiescamera.selfiepip;

import android.os.CountDownTimer;
import android.view.View;

import com.km.SelfiesCamera.R;

class ArrowBlinkTimer extends CountDownTimer {
    final PIPPhotoScreen screen;

    ArrowBlinkTimer(PIPPhotoScreen screen, long millisInFuture,
                    long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Every tick sets the same images, so the arrows stay highlighted for the whole countdown.
        screen.prevImageView.setImageResource(R.drawable.btn_back_selected);
        screen.nextImageView.setImageResource(R.drawable.btn_next_selected);
    }

    @Override
    public void onFinish() {
        screen.timerTextView.setVisibility(View.INVISIBLE);
        screen.prevImageView.setImageResource(R.drawable.btn_back_normal);
        screen.nextImageView.setImageResource(R.drawable.btn_next_normal);
    }
}
