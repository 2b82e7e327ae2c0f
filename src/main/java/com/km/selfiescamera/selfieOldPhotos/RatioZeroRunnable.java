/*
 * Sets the GPU view's ratio to 0.0; startCamera posts it through runOnUiThread while isFullRatio
 * is true.
 */
package com.km.selfiescamera.selfieOldPhotos;

class RatioZeroRunnable
        implements Runnable
{
    final SelfieOldPhotosActivity activity;

    RatioZeroRunnable(SelfieOldPhotosActivity selfieOldPhotosActivity)
    {
        this.activity = selfieOldPhotosActivity;
    }

    public void run()
    {
        activity.gpuImageView.setRatio(0.0f);
    }
}
