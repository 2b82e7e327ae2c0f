/*
 * Shows the current filter name in the timer text while the countdown runs and highlights the
 * previous and next buttons. When it finishes, it hides the text and restores the normal button
 * images.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.os.CountDownTimer;
import android.view.View;

import com.km.SelfiesCamera.R;

class CountdownTimer extends CountDownTimer
{
    final SelfieOldPhotosActivity activity;
    final String text;

    CountdownTimer(SelfieOldPhotosActivity activity, long millisInFuture, long countDownInterval, String text)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.text = text;
    }

    public void onFinish()
    {
        activity.timerText.setVisibility(View.INVISIBLE);
        activity.prevButton.setImageResource(R.drawable.btn_back_normal);
        activity.nextButton.setImageResource(R.drawable.btn_next_normal);
        activity.timerText.setText("0s");
    }

    /**
     * Each tick rewrites the same name, so the text stays fixed for the whole countdown rather
     * than counting down.
     */
    public void onTick(long millisUntilFinished)
    {
        activity.prevButton.setImageResource(R.drawable.btn_back_selected);
        activity.nextButton.setImageResource(R.drawable.btn_next_selected);
        activity.timerText.setText(text);
    }
}
