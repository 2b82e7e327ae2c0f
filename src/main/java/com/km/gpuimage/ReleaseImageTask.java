package com.km.gpuimage;

import android.opengl.GLES20;

/**
 * Runs on the GL thread: frees the picture textures, the camera's texture and the frame buffer,
 * so that the next camera starts afresh.
 */
class ReleaseImageTask implements Runnable {
    final FrameRenderer renderer;

    ReleaseImageTask(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        GLES20.glDeleteTextures(2, new int[]{renderer.imageTexture[0], renderer.overlayTexture[0]}, 0);
        renderer.imageTexture[0] = -1;
        renderer.overlayTexture[0] = -1;
        renderer.imageBitmap = null;
        renderer.overlayBitmap = null;
        renderer.previewBuffer = null;
        if (renderer.surfaceTexture != null) {
            renderer.surfaceTexture.release();
            renderer.surfaceTexture = null;
        }
    }
}
