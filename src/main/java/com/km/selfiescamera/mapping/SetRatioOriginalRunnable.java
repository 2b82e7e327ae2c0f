/*
 * Posted with runOnUiThread by startCamera when fullRatio is true. It sets the preview view's
 * ratio to 0.
 */
package com.km.selfiescamera.mapping;

class SetRatioOriginalRunnable implements Runnable {

    final MappingActivity activity;

    SetRatioOriginalRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gpuImageView.setRatio(0);
    }

}
