/*
 * Sets the GPU view's ratio to 1.0; startCamera posts it through runOnUiThread while isFullRatio
 * is false.
 */
package com.km.selfiescamera.selfieOldPhotos;

class RatioFullRunnable implements Runnable
{
    final SelfieOldPhotosActivity activity;

    RatioFullRunnable(SelfieOldPhotosActivity selfieOldPhotosActivity)
    {
        activity = selfieOldPhotosActivity;
    }

    public void run()
    {
        activity.gpuImageView.setRatio(1.0f);
    }
}
