package com.km.selfiescamera.shaders;

import android.view.View;

/**
 * An arrow: steps to the next shader, or the previous one.
 */
class FilterStepListener implements View.OnClickListener {
    final ShaderActivity activity;
    final boolean forward;

    FilterStepListener(ShaderActivity activity, boolean forward) {
        this.activity = activity;
        this.forward = forward;
    }

    @Override
    public void onClick(View view) {
        activity.stepFilter(forward);
    }
}
