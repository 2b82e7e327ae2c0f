/*
 * Applies the shared colour grade with contrast 0.9, brightness +0.06, a warm tint and lift, and
 * vignette 0.25.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: soft warm light.
 */
public class FilterRise extends ShaderFilter {
    public FilterRise(Context context) {
        super(COLOR_GRADE, new float[]{1f, 0.9f, 0.06f, 1.06f, 1.02f, 0.94f, 0.08f, 0.06f, 0.03f, 0.25f}, null, 0);
    }
}
