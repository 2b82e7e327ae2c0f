package com.km.selfiescamera;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the whole seconds left before a timed capture on label, then hides it and captures. It
 * runs one second more than asked, so the count starts at the chosen number.
 */
public class CaptureCountdownTimer extends CountDownTimer {

    final TextView label;
    final Runnable capture;

    public CaptureCountdownTimer(TextView label, int seconds, Runnable capture) {
        super((seconds + 1) * 1000L, 1000);
        this.label = label;
        this.capture = capture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        label.setVisibility(View.INVISIBLE);
        label.setText("0s");
        capture.run();
    }
}
