/*
 * Applies each filter the adjustment bar hands it straight to the activity's GPU view, replacing
 * the current filter without starting the filter-name countdown.
 */
package com.km.selfiescamera.selfieOldPhotos;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;

class BaseFilterListener implements FilterApplier
{
    final SelfieOldPhotosActivity activity;

    BaseFilterListener(SelfieOldPhotosActivity selfieOldPhotosActivity)
    {
        activity = selfieOldPhotosActivity;
    }

    @Override
    public void apply(GPUImageFilter filter)
    {
        activity.gpuImageView.setFilter(filter);
    }
}
