/*
 * Keeps the first bar's tap handling: pick the entry by the view's tag, highlight, then apply. It
 * replaces two steps with the fourth group's highlight and the mapping filter built from the
 * chosen type.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.model.FilterType;

/**
 * A tap on an icon of the mapping group bar.
 */
public class FilterFourClickListener extends FilterOneClickListener {

    public FilterFourClickListener(FilterApplier applier, Context context, FilterCatalog catalog) {
        super(applier, context, catalog);
    }

    @Override
    void highlight() {
        FilterBar.highlightGroupFour();
    }

    @Override
    GPUImageFilter createFilter(FilterType type) {
        return FilterPresets.createMappingFilter(context, type);
    }
}
