/*
 * Runnable that openCamera posts to the UI thread to set the preview ratio to 1.
 */
package com.km.selfiescamera.selfiepip;

class PreviewRatioFullRunnable implements Runnable {

    final PIPPhotoScreen screen;

    PreviewRatioFullRunnable(PIPPhotoScreen screen) {
        this.screen = screen;
    }


    @Override
    public void run() {
        screen.gpuImageView.setRatio(1);
    }
}
