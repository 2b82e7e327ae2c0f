package com.km.gpuimage.filter;

import android.content.Context;
import android.content.res.Resources;

/**
 * 1960s: nearly black and white, hard contrast, the drawable multiplied over it.
 */
public class Vintage1960Filter extends ShaderFilter {
    public Vintage1960Filter(Context context, Resources resources, int drawableId) {
        super(VINTAGE, new float[]{0.1f, 1.3f, 1f, 1f, 1.05f, 0.05f, 0.6f, 1f}, resources, drawableId);
    }
}
