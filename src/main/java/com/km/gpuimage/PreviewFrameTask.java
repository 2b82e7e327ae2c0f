package com.km.gpuimage;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Runs on the GL thread: decodes one NV21 camera frame into the renderer's image bitmap, which
 * is both the blurred background and the framed foreground, and records its size.
 */
class PreviewFrameTask implements Runnable {
    final FrameRenderer renderer;
    final byte[] data;
    final Camera.Size previewSize;

    PreviewFrameTask(FrameRenderer renderer, byte[] data, Camera.Size previewSize) {
        this.renderer = renderer;
        this.data = data;
        this.previewSize = previewSize;
    }

    @Override
    public void run() {
        int width = previewSize.width;
        int height = previewSize.height;
        int[] pixels = renderer.previewBuffer.array();
        GPUImageRenderer.decodeNV21(data, width, height, pixels);
        Bitmap bitmap = renderer.imageBitmap;
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        renderer.imageBitmap = bitmap;
        renderer.overlayBitmap = bitmap;
        renderer.imageWidth = width;
        renderer.imageHeight = height;
    }
}
