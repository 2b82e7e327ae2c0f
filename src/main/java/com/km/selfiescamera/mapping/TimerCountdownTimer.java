/*
 * Shows a filter name briefly after each filter change. showCountdown cancels any earlier run and
 * starts this timer with (1 + 1) * 1000 = 2000 ms. Each tick, about once a second, sets both
 * arrows to their selected images and writes the name on timerLabel. At the end it hides the label
 * and restores the normal arrow images.
 */
package com.km.selfiescamera.mapping;

import android.os.CountDownTimer;
import android.view.View;

import com.km.SelfiesCamera.R;

class TimerCountdownTimer extends CountDownTimer {

    final MappingActivity activity;
    final String text;

    TimerCountdownTimer(MappingActivity activity, long millisInFuture, long countDownInterval, String text) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.prevButton.setImageResource(R.drawable
                .btn_back_selected);
        activity.nextButton
                .setImageResource(R.drawable.btn_next_selected);
        activity.timerLabel.setText(text);
    }

    @Override
    public void onFinish() {
        activity.timerLabel.setVisibility(View.INVISIBLE);
        activity.prevButton.setImageResource(R.drawable.btn_back_normal);
        activity.nextButton
                .setImageResource(R.drawable.btn_next_normal);
        // The hidden label is left reading 0s, the same idle text PhotoCountdownTimer leaves.
        activity.timerLabel.setText("0s");
    }

}
