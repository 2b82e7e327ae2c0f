/*
 * Runnable that openCamera posts to the UI thread to set the preview ratio to 0.
 */
package com.km.selfiescamera.selfiepip;

class PreviewRatioResetRunnable implements Runnable {

    final PIPPhotoScreen screen;

    PreviewRatioResetRunnable(PIPPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.gpuImageView.setRatio(0);
    }
}
