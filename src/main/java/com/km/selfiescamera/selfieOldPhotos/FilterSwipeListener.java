/*
 * Turns horizontal swipes on the preview into filter changes: a left swipe steps to the next
 * vintage filter and a right swipe to the previous one. Each change is applied to the GPU view and
 * announced by a short name countdown. Swipes are ignored while the activity is capturing.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.content.Context;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.GestureListener;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

class FilterSwipeListener extends GestureListener
{
    /**
     * The filter the last swipe applied; it stays null until the first swipe.
     */
    GPUImageFilter currentFilter;
    final SelfieOldPhotosActivity activity;

    FilterSwipeListener(SelfieOldPhotosActivity selfieOldPhotosActivity, Context context)
    {
        super(context);
        activity = selfieOldPhotosActivity;
    }

    @Override
    public void onSwipeLeft()
    {
        if(!activity.capturing)
        {
            currentFilter = FilterPresets.nextVintageFilter(activity);
            activity.gpuImageView.setFilter(currentFilter);
            String filterName = FilterPresets.currentVintageFilterName();
            activity.startCountdown(1, filterName);
        }
    }

    @Override
    public void onSwipeRight()
    {
        if (!activity.capturing)
        {
            currentFilter = FilterPresets.previousVintageFilter(activity);
            activity.gpuImageView.setFilter(currentFilter);
            String filterName = FilterPresets.currentVintageFilterName();
            activity.startCountdown(1, filterName);
        }
    }
}
