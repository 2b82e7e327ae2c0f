/*
 * Handles a filter picked from the mapping bar built in onCreate. It applies the filter, then
 * shows FilterPresets' current mapping filter name for 2000 ms through showCountdown, as the
 * arrows do.
 */
package com.km.selfiescamera.mapping;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

class StickerSelectListener implements FilterApplier {

    final MappingActivity activity;

    StickerSelectListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(GPUImageFilter filter) {
        activity.applyFilter(filter);
        activity.showCountdown(1, FilterPresets.currentMappingFilterName());
    }

}
