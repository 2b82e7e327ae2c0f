/*
 * Reuses the first bar's tap sequence of tag lookup, highlight and apply. Only the highlighted
 * group (the third) and the factory change, so a tap here builds a shader filter for the type at
 * the tapped position.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.model.FilterType;

/**
 * A tap on an icon of the shader group bar.
 */
public class FilterThreeClickListener extends FilterOneClickListener {

    public FilterThreeClickListener(FilterApplier applier, Context context, FilterCatalog catalog) {
        super(applier, context, catalog);
    }

    @Override
    void highlight() {
        FilterBar.highlightGroupThree();
    }

    @Override
    GPUImageFilter createFilter(FilterType type) {
        return FilterPresets.createShaderFilter(context, type);
    }
}
