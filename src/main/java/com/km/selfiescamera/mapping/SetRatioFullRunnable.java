/*
 * Posted with runOnUiThread by startCamera when fullRatio is false. It sets the preview view's
 * ratio to 1.0f.
 */
package com.km.selfiescamera.mapping;

class SetRatioFullRunnable implements Runnable {

    final MappingActivity activity;

    SetRatioFullRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gpuImageView.setRatio(1.0f);
    }

}
