/*
 * Applies the shared colour grade with lift 0.12 red and blue, so black becomes 0.12 there while
 * white stays 1.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: pink and peach, washed.
 */
public class FilterNashville extends ShaderFilter {
    public FilterNashville(Context context) {
        super(COLOR_GRADE, new float[]{0.9f, 0.9f, 0.05f, 1.1f, 0.95f, 0.9f, 0.12f, 0.06f, 0.12f, 0f}, null, 0);
    }
}
