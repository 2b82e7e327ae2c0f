/*
 * Click handler for the next arrow. It moves FilterPresets to the following mapping filter,
 * applies it, and shows its name for (1 + 1) * 1000 = 2000 ms through showCountdown.
 */
package com.km.selfiescamera.mapping;

import android.view.View;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

class NextFilterClickListener implements View.OnClickListener {

    final MappingActivity activity;

    NextFilterClickListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while capturing is set, so a shot that is counting down or saving keeps the
        // filter it started with.
        if (!activity.capturing) {
            GPUImageFilter filter = FilterPresets.nextMappingFilter(activity);
            activity.applyFilter(filter);
            activity.showCountdown(1, FilterPresets.currentMappingFilterName());
        }
    }

}
