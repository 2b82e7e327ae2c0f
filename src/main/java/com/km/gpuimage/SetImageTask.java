package com.km.gpuimage;

import android.graphics.Bitmap;

/**
 * Runs on the GL thread: shows a still image in place of the camera picture. With clear, the
 * image in use is released first.
 */
class SetImageTask implements Runnable {
    final FrameRenderer renderer;
    final Bitmap image;
    final boolean clear;

    SetImageTask(FrameRenderer renderer, Bitmap image, boolean clear) {
        this.renderer = renderer;
        this.image = image;
        this.clear = clear;
    }

    @Override
    public void run() {
        if (clear) {
            new ReleaseImageTask(renderer).run();
        }
        renderer.imageBitmap = image;
        renderer.overlayBitmap = image;
        renderer.imageWidth = image.getWidth();
        renderer.imageHeight = image.getHeight();
    }
}
