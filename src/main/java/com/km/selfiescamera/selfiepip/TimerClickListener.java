/*
 * Click handler for the timer icon that cycles the screen's countdown length from 0 to 3, 5, 10
 * and back to 0 seconds. Each press shows the new value in the notification text.
 */
package com.km.selfiescamera.selfiepip;

import android.view.View;

class TimerClickListener implements View.OnClickListener {

    final PIPPhotoScreen screen;

    TimerClickListener(PIPPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        // Any value outside the cycle resets to 0. At 0 the notification is hidden, so a press
        // while at 10 shows nothing and the next capture happens immediately.
        switch (screen.timerSeconds) {
            case 0: {
                screen.timerNotificationView.setVisibility(View.VISIBLE);
                screen.timerSeconds = 3;
                screen.timerNotificationView.setText("3s");
            }
            break;
            case 3: {
                screen.timerNotificationView.setVisibility(View.VISIBLE);
                screen.timerSeconds = 5;
                screen.timerNotificationView.setText("5s");
            }
            break;
            case 5: {
                screen.timerNotificationView.setVisibility(View.VISIBLE);
                screen.timerSeconds = 10;
                screen.timerNotificationView.setText("10s");
            }
            break;

            case 10: {
                screen.timerNotificationView.setVisibility(View.INVISIBLE);
                screen.timerSeconds = 0;
                screen.timerNotificationView.setText("0s");
            }
            break;
            default: {
                screen.timerNotificationView.setVisibility(View.INVISIBLE);
                screen.timerSeconds = 0;
                screen.timerNotificationView.setText("0s");

            }
            break;
        }
    }
}
