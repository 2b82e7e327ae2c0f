/*
 * Inherits the tap flow of the default bar: the tag picks the catalog entry, then the bar is
 * highlighted and the filter applied. It swaps in the second group's highlight and builds a
 * vintage filter from the chosen type.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.model.FilterType;

/**
 * A tap on an icon of the vintage group bar.
 */
public class FilterTwoClickListener extends FilterOneClickListener {

    public FilterTwoClickListener(FilterApplier applier, Context context, FilterCatalog catalog) {
        super(applier, context, catalog);
    }

    @Override
    void highlight() {
        FilterBar.highlightGroupTwo();
    }

    @Override
    GPUImageFilter createFilter(FilterType type) {
        return FilterPresets.createVintageFilter(context, type);
    }
}
