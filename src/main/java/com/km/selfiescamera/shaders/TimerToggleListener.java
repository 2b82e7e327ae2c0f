/*
 * Click handler that advances the shader activity's shared timerSeconds field and keeps
 * timerLabel's text and visibility matched to it. Each click reads the current value and writes
 * the next one.
 */
package com.km.selfiescamera.shaders;

import android.view.View;

// Cycles the capture timer through 0, 3, 5 and 10 seconds.
class TimerToggleListener implements View.OnClickListener {
    final ShaderActivity shaderActivity;

    TimerToggleListener(ShaderActivity shaderActivity) {
        this.shaderActivity = shaderActivity;
    }

    @Override
    public void onClick(View view) {
        // Four clicks starting from 0 give 3, then 5, then 10, then 0 again; the label is visible
        // for every value except 0.
        switch (shaderActivity.timerSeconds) {
            case 0: {
                shaderActivity.timerLabel.setVisibility(View.VISIBLE);
                shaderActivity.timerSeconds = 3;
                shaderActivity.timerLabel.setText("3s");
                break;
            }
            case 3: {
                shaderActivity.timerLabel.setVisibility(View.VISIBLE);
                shaderActivity.timerSeconds = 5;
                shaderActivity.timerLabel.setText("5s");
                break;
            }
            case 5: {
                shaderActivity.timerLabel.setVisibility(View.VISIBLE);
                shaderActivity.timerSeconds = 10;
                shaderActivity.timerLabel.setText("10s");
                break;
            }
            case 10: {
                // At 10 the cycle wraps to 0; the label is hidden but still set to "0s".
                shaderActivity.timerLabel.setVisibility(View.INVISIBLE);
                shaderActivity.timerSeconds = 0;
                shaderActivity.timerLabel.setText("0s");
                break;
            }
            default: {
                // Any value other than 0, 3, 5 or 10 resets to 0 with the label hidden, so the
                // next click starts the cycle again at 3.
                shaderActivity.timerLabel.setVisibility(View.INVISIBLE);
                shaderActivity.timerSeconds = 0;
                shaderActivity.timerLabel.setText("0s");
                break;
            }
        }
    }
}
