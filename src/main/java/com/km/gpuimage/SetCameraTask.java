package com.km.gpuimage;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;

/**
 * Runs on the GL thread: gives the camera a texture to preview into, makes the renderer its
 * preview callback and starts the preview.
 */
class SetCameraTask implements Runnable {
    final FrameRenderer renderer;
    final Camera camera;

    SetCameraTask(FrameRenderer renderer, Camera camera) {
        this.renderer = renderer;
        this.camera = camera;
    }

    @Override
    public void run() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        renderer.previewTextureId = textures[0];
        renderer.surfaceTexture = new SurfaceTexture(renderer.previewTextureId);
        try {
            camera.setPreviewTexture(renderer.surfaceTexture);
            camera.setPreviewCallback(renderer);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("FrameRenderer", "Preview failed", e);
        }
    }
}
