/*
 * Applies the shared colour grade at saturation 1.2, red tinted up 20% and blue down to 0.75, and
 * vignette 0.2.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: saturated orange glow.
 */
public class FilterLordKelvin extends ShaderFilter {
    public FilterLordKelvin(Context context) {
        super(COLOR_GRADE, new float[]{1.2f, 1.05f, 0.02f, 1.2f, 1f, 0.75f, 0.08f, 0.04f, 0f, 0.2f}, null, 0);
    }
}
