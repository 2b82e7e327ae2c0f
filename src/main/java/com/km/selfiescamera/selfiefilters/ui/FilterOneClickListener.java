package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;
import android.view.View;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.model.FilterType;

/**
 * A tap on an icon of the first bar (the default group): selects its entry, moves the highlight
 * and hands the entry's filter to the applier. The other three bars override the group's parts.
 */
public class FilterOneClickListener implements View.OnClickListener {

    final FilterApplier applier;
    final Context context;
    final FilterCatalog catalog;

    public FilterOneClickListener(FilterApplier applier, Context context, FilterCatalog catalog) {
        this.applier = applier;
        this.context = context;
        this.catalog = catalog;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the entry's position in the catalog.
        FilterPresets.filterNameID = (Integer) view.getTag();
        highlight();
        applier.apply(createFilter(catalog.types.get(FilterPresets.filterNameID)));
    }

    void highlight() {
        FilterBar.highlightGroupOne();
    }

    GPUImageFilter createFilter(FilterType type) {
        return FilterPresets.createFilter(context, type);
    }
}
