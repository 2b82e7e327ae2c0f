package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: washed yellow with blue shadows.
 */
public class FilterWalden extends ShaderFilter {
    public FilterWalden(Context context) {
        super(COLOR_GRADE, new float[]{0.9f, 0.9f, 0.08f, 1.05f, 1.05f, 0.9f, 0.05f, 0.05f, 0.12f, 0.1f}, null, 0);
    }
}
