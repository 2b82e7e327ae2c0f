/*
 * Applies the shared colour grade at saturation 0.7 and contrast 1.25, with blue tinted down to
 * 0.85 and vignette 0.2.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: high contrast, yellowed, muted.
 */
public class FilterBrannan extends ShaderFilter {
    public FilterBrannan(Context context) {
        super(COLOR_GRADE, new float[]{0.7f, 1.25f, 0f, 1.08f, 1.02f, 0.85f, 0.05f, 0.05f, 0f, 0.2f}, null, 0);
    }
}
