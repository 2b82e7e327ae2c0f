/*
 * Applies the shared colour grade with contrast 1.1, blue tinted up 12%, a blue-heavy lift and
 * vignette 0.35.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: cool and blue.
 */
public class FilterHudson extends ShaderFilter {
    public FilterHudson(Context context) {
        super(COLOR_GRADE, new float[]{1f, 1.1f, 0.04f, 0.92f, 1f, 1.12f, 0.02f, 0.04f, 0.1f, 0.35f}, null, 0);
    }
}
