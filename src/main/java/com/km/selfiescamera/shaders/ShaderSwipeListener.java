package com.km.selfiescamera.shaders;

import com.km.selfiescamera.GestureListener;

/**
 * A left swipe on the preview steps to the next shader, a right swipe to the previous one.
 */
class ShaderSwipeListener extends GestureListener {
    final ShaderActivity activity;

    ShaderSwipeListener(ShaderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        activity.stepFilter(true);
    }

    @Override
    public void onSwipeRight() {
        activity.stepFilter(false);
    }
}
