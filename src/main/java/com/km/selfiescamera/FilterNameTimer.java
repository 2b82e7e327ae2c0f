/*
 * Keeps a filter's name on a label, with both step arrows showing their selected images, for two
 * seconds, then hides the label and puts the normal arrow images back. The caller makes the label
 * visible before starting it.
 */
package com.km.selfiescamera;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.SelfiesCamera.R;

/**
 * Shows a filter's name with the arrows lit for its duration, then hides the name and dims the
 * arrows.
 */
public class FilterNameTimer extends CountDownTimer {

    final TextView label;
    final ImageView prevButton;
    final ImageView nextButton;
    final String name;

    public FilterNameTimer(TextView label, ImageView prevButton, ImageView nextButton, String name) {
        // The timer runs two seconds and ticks each second. CountDownTimer ticks once at start, so
        // the name and lit arrows appear at once and are set again about a second later.
        super(2000, 1000);
        this.label = label;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.name = name;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        prevButton.setImageResource(R.drawable.btn_back_selected);
        nextButton.setImageResource(R.drawable.btn_next_selected);
        label.setText(name);
    }

    @Override
    public void onFinish() {
        label.setVisibility(View.INVISIBLE);
        prevButton.setImageResource(R.drawable.btn_back_normal);
        nextButton.setImageResource(R.drawable.btn_next_normal);
        label.setText("0s");
    }
}
