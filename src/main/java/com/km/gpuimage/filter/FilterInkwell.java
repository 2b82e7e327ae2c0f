/*
 * Saturation 0 turns each pixel into its luma grey, then contrast 1.1 stretches it around 0.5,
 * with no tint, lift or vignette.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: black and white.
 */
public class FilterInkwell extends ShaderFilter {
    public FilterInkwell(Context context) {
        super(COLOR_GRADE, new float[]{0f, 1.1f, 0f, 1f, 1f, 1f, 0f, 0f, 0f, 0f}, null, 0);
    }
}
