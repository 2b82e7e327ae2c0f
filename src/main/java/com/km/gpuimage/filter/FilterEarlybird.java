package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: warm, faded sepia with a vignette.
 */
public class FilterEarlybird extends ShaderFilter {
    public FilterEarlybird(Context context) {
        super(COLOR_GRADE, new float[]{0.75f, 0.95f, 0.03f, 1.1f, 0.98f, 0.8f, 0.1f, 0.06f, 0.02f, 0.45f}, null, 0);
    }
}
