package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: burnt warm centre, dark edges.
 */
public class FilterToaster extends ShaderFilter {
    public FilterToaster(Context context) {
        super(COLOR_GRADE, new float[]{1.1f, 1.15f, 0.02f, 1.2f, 0.95f, 0.8f, 0.1f, 0.02f, 0f, 0.55f}, null, 0);
    }
}
