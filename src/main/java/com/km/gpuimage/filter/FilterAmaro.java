package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: bright with cool highlights.
 */
public class FilterAmaro extends ShaderFilter {
    public FilterAmaro(Context context) {
        super(COLOR_GRADE, new float[]{1.1f, 1.05f, 0.08f, 1f, 1f, 1.08f, 0.05f, 0.05f, 0.1f, 0.3f}, null, 0);
    }
}
