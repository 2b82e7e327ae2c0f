/*
 * Applies the shared colour grade at saturation and contrast 1.3 with vignette 0.5, which darkens
 * the corners by about 0.49.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: vivid cross-processed, green-yellow, vignette.
 */
public class FilterXproII extends ShaderFilter {
    public FilterXproII(Context context) {
        super(COLOR_GRADE, new float[]{1.3f, 1.3f, 0f, 1f, 1.05f, 0.85f, 0f, 0f, 0.05f, 0.5f}, null, 0);
    }
}
