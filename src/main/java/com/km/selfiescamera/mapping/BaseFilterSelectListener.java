package com.km.selfiescamera.mapping;

import com.km.gpuimage.b_2;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;

/**
 * Applies an adjustment-bar filter without showing a name label.
 */
class BaseFilterSelectListener implements FilterApplier {

    final MappingActivity activity;

    BaseFilterSelectListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(b_2 filter) {
        activity.applyFilter(filter);
    }

}
