/*
 * One-shot delay started by applyFilterWithDelay, which first puts a plain GPUImageFilter on the
 * preview. About half a second later, this timer applies the stored filter.
 */
package com.km.selfiescamera.mapping;

import android.os.CountDownTimer;

import com.km.gpuimage.GPUImageFilter;

class FilterTransitionTimer extends CountDownTimer {

    final MappingActivity activity;
    final GPUImageFilter filter;

    FilterTransitionTimer(MappingActivity activity, long millisInFuture, long countDownInterval, GPUImageFilter filter) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.filter = filter;
    }

    /**
     * Left empty on purpose: with 500 ms in total, only the finish matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.applyFilter(filter);
    }

}
