package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: contrasty and warm with a strong vignette.
 */
public class FilterHefe extends ShaderFilter {
    public FilterHefe(Context context) {
        super(COLOR_GRADE, new float[]{1.2f, 1.2f, 0f, 1.05f, 1f, 0.9f, 0f, 0f, 0f, 0.5f}, null, 0);
    }
}
