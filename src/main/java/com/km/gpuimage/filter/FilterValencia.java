/*
 * Applies the shared colour grade with saturation and contrast 0.95, red up 8%, blue down 10% and
 * no vignette.
 */
package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Colour grade: warm and faded.
 */
public class FilterValencia extends ShaderFilter {
    public FilterValencia(Context context) {
        super(COLOR_GRADE, new float[]{0.95f, 0.95f, 0.04f, 1.08f, 1f, 0.9f, 0.09f, 0.06f, 0.04f, 0f}, null, 0);
    }
}
