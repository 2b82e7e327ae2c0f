/*
 * Handles the next-arrow button: unless a capture is under way, it steps FilterPresets to the next
 * vintage filter, applies it to the GPU view and shows its name through startCountdown.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.view.View;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

class NextFilterClickListener
        implements View.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    NextFilterClickListener(SelfieOldPhotosActivity selfieOldPhotosActivity)
    {
        activity = selfieOldPhotosActivity;
    }

    public void onClick(View view)
    {
        if(!activity.capturing)
        {
            GPUImageFilter filter = FilterPresets.nextVintageFilter(activity);
            activity.gpuImageView.setFilter(filter);
            activity.startCountdown(1, FilterPresets.currentVintageFilterName());
        }
    }
}
