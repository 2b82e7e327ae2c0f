/*
 * Applies a filter picked from the vintage bar to the GPU view, then shows FilterPresets' current
 * vintage filter name through a short countdown, as the swipes and arrow buttons do.
 */
package com.km.selfiescamera.selfieOldPhotos;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

class FilterSelectListener implements FilterApplier
{
    final SelfieOldPhotosActivity activity;

    FilterSelectListener(SelfieOldPhotosActivity selfieOldPhotosActivity)
    {
        activity = selfieOldPhotosActivity;
    }

    @Override
    public void apply(GPUImageFilter filter)
    {
        activity.gpuImageView.setFilter(filter);
        String filterName = FilterPresets.currentVintageFilterName();
        activity.startCountdown(1, filterName);
    }
}
