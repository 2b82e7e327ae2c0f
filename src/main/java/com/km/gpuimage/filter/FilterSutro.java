package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: dark purple-brown with a heavy vignette.
 */
public class FilterSutro extends ShaderFilter {
    public FilterSutro(Context context) {
        super(COLOR_GRADE, new float[]{0.6f, 1.1f, -0.05f, 1f, 0.9f, 0.95f, 0.04f, 0.02f, 0.05f, 0.6f}, null, 0);
    }
}
