/*
 * Hands each filter picked from the adjustment bar built in onCreate straight to
 * MappingActivity.applyFilter, which sets it on the preview and keeps it as currentFilter.
 */
package com.km.selfiescamera.mapping;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;

class BaseFilterSelectListener implements FilterApplier {

    final MappingActivity activity;

    BaseFilterSelectListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(GPUImageFilter filter) {
        activity.applyFilter(filter);
    }

}
