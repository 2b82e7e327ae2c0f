package com.km.gpuimage.filter;

import android.content.Context;
import android.content.res.Resources;

/**
 * 1980s: saturated and magenta, the drawable screened over it as a light leak.
 */
public class Vintage1980Filter extends ShaderFilter {
    public Vintage1980Filter(Context context, Resources resources, int drawableId) {
        super(VINTAGE, new float[]{1.3f, 1.1f, 1.1f, 0.95f, 1.05f, 0.08f, 0.5f, 0f}, resources, drawableId);
    }
}
