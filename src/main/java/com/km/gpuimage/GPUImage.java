package com.km.gpuimage;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Joins the GL surface with one of two renderers: the filter renderer of the filter screens, or
 * FrameRenderer of the picture-in-picture screen. The camera is handed to the one in use.
 */
public class GPUImage {

    private final Context context;
    final GPUImageRenderer renderer;
    private FrameRenderer frameRenderer;
    private GLSurfaceView glSurfaceView;
    /** The plain filter each renderer starts with. */
    private final GPUImageFilter filter;

    public GPUImage(final Context context) {
        this.context = context;
        filter = new GPUImageFilter();
        renderer = new GPUImageRenderer(filter);
    }

    /**
     * Can be called once per surface: a GLSurfaceView takes only one renderer.
     */
    void setGLSurfaceView(final GLSurfaceView view, final boolean useFrameRenderer) {
        glSurfaceView = view;
        glSurfaceView.setEGLContextClientVersion(2);
        // FrameRenderer masks the foreground with the stencil buffer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        if (useFrameRenderer) {
            frameRenderer = new FrameRenderer(filter, context);
            glSurfaceView.setRenderer(frameRenderer);
        } else {
            glSurfaceView.setRenderer(renderer);
        }
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    FrameRenderer getFrameRenderer() {
        return frameRenderer;
    }

    /**
     * The preview is drawn continuously from now on, turned by degrees and flipped as given.
     */
    public void setUpCamera(final Camera camera, final int degrees, final boolean flipHorizontal,
                            final boolean flipVertical) {
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        Rotation rotation = Rotation.fromInt(degrees);
        if (frameRenderer != null) {
            frameRenderer.setRotationFlipped(rotation, flipHorizontal, flipVertical);
            frameRenderer.setCamera(camera);
        } else {
            renderer.setRotationCamera(rotation, flipHorizontal, flipVertical);
            renderer.setUpSurfaceTexture(camera);
        }
    }

    /**
     * Takes the camera back from the renderer; drawing goes back to on request.
     */
    public void stopCamera() {
        if (frameRenderer != null) {
            frameRenderer.releaseImage();
        } else {
            renderer.deleteImage();
        }
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setFilter(final GPUImageFilter filter) {
        renderer.setFilter(filter);
        requestRender();
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * Runs after the next frame is drawn, on the GL thread.
     */
    void runAfterDraw(final Runnable runnable) {
        if (frameRenderer != null) {
            frameRenderer.runOnDrawEnd(runnable);
        } else {
            renderer.runOnDrawEnd(runnable);
        }
    }
}
