/*
 * Turns touches on a view into left and right swipe callbacks. onTouch passes each event to a
 * GestureDetector, whose SwipeDetector judges flings and calls the hooks that subclasses override.
 * onTouch returns the detector's result, so the view consumes only the events the detector takes.
 */
package com.km.selfiescamera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe detector for the camera previews: a fast horizontal fling calls onSwipeLeft or
 * onSwipeRight, which subclasses override. Other touches are ignored.
 */
public class GestureListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeDetector());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Taking the down event is what lets the fling that follows arrive.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The first event of a fling can be null on some platform versions. Without a start
            // point there is no distance to measure.
            if (e1 == null) {
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // The move must be more horizontal than vertical, longer than 100 pixels and faster
            // than 100 pixels per second. For example, 150 across and 40 down at 300/s is a swipe;
            // 150 across and 200 down is not.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE
                    && Math.abs(velocityX) > SWIPE_VELOCITY) {
                // A negative distance means the finger moved toward the left edge.
                if (distanceX < 0) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
                return true;
            }
            return false;
        }
    }
}
