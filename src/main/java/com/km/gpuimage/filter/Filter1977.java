/*
 * Applies the shared colour grade with contrast 0.9, brightness +0.05, a pinkish lift and no
 * vignette.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: pink, faded.
 */
public class Filter1977 extends ShaderFilter {
    public Filter1977(Context context) {
        super(COLOR_GRADE, new float[]{1.1f, 0.9f, 0.05f, 1.05f, 0.95f, 0.98f, 0.12f, 0.05f, 0.08f, 0f}, null, 0);
    }
}
