package com.km.gpuimage.filter;

import android.content.Context;
import android.content.res.Resources;

/**
 * 1990s: faded and greenish, the drawable half screened, half multiplied.
 */
public class Vintage1990Filter extends ShaderFilter {
    public Vintage1990Filter(Context context, Resources resources, int drawableId) {
        super(VINTAGE, new float[]{0.85f, 0.9f, 0.98f, 1.05f, 0.95f, 0.12f, 0.45f, 0.5f}, resources, drawableId);
    }
}
