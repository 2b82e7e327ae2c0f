/*
 * Applies the shared colour grade with saturation and contrast both 0.85, a lift of 0.06 to 0.1
 * and vignette 0.3.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: faded and soft.
 */
public class FilterSierra extends ShaderFilter {
    public FilterSierra(Context context) {
        super(COLOR_GRADE, new float[]{0.85f, 0.85f, 0.04f, 1.02f, 1f, 0.96f, 0.1f, 0.08f, 0.06f, 0.3f}, null, 0);
    }
}
