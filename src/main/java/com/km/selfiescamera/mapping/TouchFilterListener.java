/*
 * Turns swipes on the preview into filter changes. A left swipe moves forward and a right swipe
 * moves back through FilterPresets' mapping filters, using the same apply-and-show-name steps and
 * the same capturing guard as the arrow buttons.
 */
package com.km.selfiescamera.mapping;

import android.content.Context;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.GestureListener;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

class TouchFilterListener extends GestureListener {

    final MappingActivity activity;
    /**
     * Holds only the last filter chosen by a swipe. The activity's own currentFilter, set in
     * applyFilter, is what gets reapplied after the camera restarts.
     */
    GPUImageFilter currentFilter;

    /**
     * bindFilterControls passes the same MappingActivity as both the activity and the context.
     */
    TouchFilterListener(MappingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        if (!activity.capturing) {
            currentFilter = FilterPresets.nextMappingFilter(activity);
            activity.applyFilter(currentFilter);

            activity.showCountdown(1, FilterPresets.currentMappingFilterName());
        }
    }

    @Override
    public void onSwipeRight() {
        if (!activity.capturing) {
            currentFilter = FilterPresets.previousMappingFilter(activity);

            activity.applyFilter(currentFilter);
            activity.showCountdown(1, FilterPresets.currentMappingFilterName());
        }
    }


}
