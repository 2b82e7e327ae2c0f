package com.km.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.nio.IntBuffer;
import java.util.concurrent.Semaphore;

/**
 * The camera preview of every screen: a GLSurfaceView drawn by GPUImage. With a ratio other
 * than 0 the view keeps width / height = ratio inside its parent; with 0 it fills it.
 */
public class GPUImageView extends FrameLayout {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    private final GLSurfaceView surfaceView;
    private final GPUImage gpuImage;
    private float ratio = 0.0f;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new GLSurfaceView(context);
        addView(surfaceView);
        gpuImage = new GPUImage(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width / ratio < height) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Call once, before the view is shown. onTop puts the surface above the window;
     * useFrameRenderer draws through FrameRenderer instead of the filter renderer.
     */
    public void setRenderOptions(boolean onTop, boolean useFrameRenderer) {
        surfaceView.setZOrderOnTop(onTop);
        gpuImage.setGLSurfaceView(surfaceView, useFrameRenderer);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setDisplayWidth(int width) {
        gpuImage.getFrameRenderer().setViewWidth(width);
    }

    public void setDisplayHeight(int height) {
        gpuImage.getFrameRenderer().setViewHeight(height);
    }

    /**
     * Chooses the frame by its thumbnail's drawable id.
     */
    public void setEffectId(int thumbnailId) {
        gpuImage.getFrameRenderer().setFrameStyle(thumbnailId);
        gpuImage.requestRender();
    }

    /**
     * The picture as shown, at the size of the view, read after the next frame is drawn. Blocks
     * until then.
     */
    public Bitmap capture() throws InterruptedException {
        final Semaphore waiter = new Semaphore(0);
        final int width = surfaceView.getMeasuredWidth();
        final int height = surfaceView.getMeasuredHeight();
        final int[] pixels = new int[width * height];
        gpuImage.runAfterDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
                waiter.release();
            }
        });
        gpuImage.requestRender();
        waiter.acquire();
        // GL rows run bottom-up, and each int holds the bytes R, G, B, A: turn them into ARGB rows.
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                argb[(height - 1 - y) * width + x] = (pixel & 0xff00ff00) | ((pixel << 16) & 0x00ff0000) | ((pixel >> 16) & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
