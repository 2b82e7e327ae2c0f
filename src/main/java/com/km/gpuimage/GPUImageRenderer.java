/*
 * Draws camera frames through a replaceable filter on the GLSurfaceView's GL thread. Each preview
 * callback queues at most one decode task; at the next onDrawFrame that task turns the NV21 bytes
 * into ARGB, uploads them into one reused texture and, when the frame size changes, recomputes the
 * crop. Work from other threads (filter swaps, camera setup and teardown) is queued on runOnDraw
 * and runs before the draw, while runOnDrawEnd tasks run right after it, before the frame is
 * shown. Rotation, flips and both sizes feed adjustImageScaling, which rewrites the texture
 * coordinates and the filter's output size.
 */
package com.km.gpuimage;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.km.gpuimage.util.TextureRotationUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the four filter screens: each NV21 camera frame is decoded in Java into a
 * texture, which the current filter draws with rotation, flip and centre crop.
 */
public class GPUImageRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    /**
     * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right, so the
     * quad fills the viewport.
     */
    static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private GPUImageFilter filter;
    private int glTextureId = GPUImageFilter.NO_TEXTURE;
    private SurfaceTexture surfaceTexture;
    private final FloatBuffer glCubeBuffer;
    private final FloatBuffer glTextureBuffer;
    /**
     * Decode target and bitmap, reused until the preview size changes.
     */
    private int[] argb;
    private Bitmap frameBitmap;
    int outputWidth;
    int outputHeight;
    /**
     * Camera frame size; 0 until the first frame, which leaves the picture uncropped.
     */
    int imageWidth;
    int imageHeight;
    private final Queue<Runnable> runOnDraw = new LinkedList<>();
    private final Queue<Runnable> runOnDrawEnd = new LinkedList<>();
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImageRenderer(final GPUImageFilter filter) {
        this.filter = filter;
        // glVertexAttribPointer reads direct, native-order buffers; each float is 4 bytes.
        glCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        glCubeBuffer.put(CUBE).position(0);
        glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Runs last, since it fills glTextureBuffer and gives the filter its size; with all sizes
        // 0 the coordinates stay uncropped.
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Builds the filter's program here, because a GL context exists only on this thread from
        // now on.
        filter.init();
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        // The new surface size changes the crop, so the coordinates are recomputed.
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        // Queued frame uploads and filter swaps happen before the draw; end tasks such as a pixel
        // read see the finished frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        runAll(runOnDraw);
        filter.onDraw(glTextureId, glCubeBuffer, glTextureBuffer);
        runAll(runOnDrawEnd);
        if (surfaceTexture != null) {
            // The picture drawn comes from the preview callback; this only latches the camera's
            // newest image into the SurfaceTexture.
            surfaceTexture.updateTexImage();
        }
    }

    private void runAll(final Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                // Tasks run in the order they were queued, and a task that queues more on this
                // thread runs them in the same pass.
                queue.poll().run();
            }
        }
    }

    /**
     * A frame is queued only when nothing is pending, so frames that arrive while the GL thread
     * is busy are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Read on the callback's thread, so the task decodes this data with the size it was
        // captured at.
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (runOnDraw.isEmpty()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    uploadFrame(data, previewSize.width, previewSize.height);
                }
            });
        }
    }

    private void uploadFrame(final byte[] data, final int width, final int height) {
        if (frameBitmap == null || frameBitmap.getWidth() != width || frameBitmap.getHeight() != height) {
            // Holds width x height pixels, one int each, filled by decodeNV21.
            argb = new int[width * height];
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (glTextureId != GPUImageFilter.NO_TEXTURE) {
                // texSubImage2D cannot change a texture's size, so the old texture is deleted and
                // loadTexture makes a new one.
                GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                glTextureId = GPUImageFilter.NO_TEXTURE;
            }
        }
        decodeNV21(data, width, height, argb);
        frameBitmap.setPixels(argb, 0, width, 0, 0, width, height);
        glTextureId = loadTexture(frameBitmap, glTextureId);
        // The crop depends on the frame size, so it is recomputed only on the first frame and on a
        // size change.
        if (imageWidth != width || imageHeight != height) {
            imageWidth = width;
            imageHeight = height;
            adjustImageScaling();
        }
    }

    /**
     * Creates a texture from the bitmap when textureId is NO_TEXTURE, else replaces its pixels.
     */
    public static int loadTexture(final Bitmap bitmap, final int textureId) {
        // One-element array, the shape glGenTextures fills.
        int[] textures = new int[]{textureId};
        if (textureId == GPUImageFilter.NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // GLES 2 needs clamp-to-edge for textures whose sides are not powers of two, which
            // camera frames often are.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The bitmap must match the texture's size; uploadFrame keeps this by deleting the
            // texture on a size change.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        return textures[0];
    }

    /**
     * NV21: width x height luma bytes, then one V,U byte pair for each 2x2 block. Writes opaque
     * ARGB pixels (BT.601, video range) into out.
     */
    public static void decodeNV21(final byte[] yuv, final int width, final int height, final int[] out) {
        // Needs at least width*height*3/2 bytes for even sizes, and out of length width*height.
        final int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // Each chroma row holds width/2 V,U pairs, width bytes, shared by two luma rows.
            int uvIndex = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                // Video-range luma starts at 16; anything below is taken as black.
                int y = Math.max((yuv[j * width + i] & 0xff) - 16, 0);
                // A new pair is read at each even column, so two neighbouring pixels share one V
                // and U.
                if ((i & 1) == 0) {
                    v = (yuv[uvIndex++] & 0xff) - 128;
                    u = (yuv[uvIndex++] & 0xff) - 128;
                }
                // Coefficients are fixed point scaled by 1024. Example: Y 235 with U and V 128
                // gives y 219 and 1192*219 = 261048, which shifts down to 254 on each channel.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Shifting by 6, 2 and 10 drops the 10 fraction bits while moving each channel to
                // bits 16, 8 and 0.
                out[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(final int value) {
        // 262143 is 2^18 - 1, the largest value that still shifts down to 255.
        return value < 0 ? 0 : Math.min(value, 262143);
    }

    /**
     * Hands the camera a texture to preview into, takes its frames and starts the preview, on the
     * GL thread.
     */
    public void setUpSurfaceTexture(final Camera camera) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                // The SurfaceTexture is made here, on the GL thread, around a new texture name.
                surfaceTexture = new SurfaceTexture(textures[0]);
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(GPUImageRenderer.this);
                    camera.startPreview();
                } catch (IOException e) {
                    // On failure the preview is not started and only the log shows it.
                    Log.e("GPUImageRenderer", "Preview failed", e);
                }
            }
        });
    }

    /**
     * Drops the camera texture and the last frame; the next frame starts afresh.
     */
    public void deleteImage() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (glTextureId != GPUImageFilter.NO_TEXTURE) {
                    GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                    glTextureId = GPUImageFilter.NO_TEXTURE;
                }
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
            }
        });
    }

    /**
     * The old filter is freed and the new one built on the GL thread before its first draw.
     */
    public void setFilter(final GPUImageFilter newFilter) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                final GPUImageFilter oldFilter = filter;
                filter = newFilter;
                // Reselecting the same filter must not delete the program it is about to draw
                // with.
                if (oldFilter != null && oldFilter != newFilter) {
                    oldFilter.destroy();
                }
                filter.init();
                GLES20.glUseProgram(filter.getProgram());
                // The new filter gets the current output size, as it never saw earlier calls.
                adjustImageScaling();
            }
        });
    }

    /**
     * Camera frames come sideways, so the flips are swapped as FrameRenderer.setRotationFlipped
     * does.
     */
    public void setRotationCamera(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        // Horizontal and vertical trade places here.
        setRotation(rotation, flipVertical, flipHorizontal);
    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        adjustImageScaling();
    }

    /**
     * Centre crop: the picture is scaled to cover the surface and the overflow is cut equally
     * from both sides, as FrameRenderer.updateBuffers does. Without sizes yet, it is uncropped.
     * The filter's output size is the whole picture's size in screen pixels along the texture's
     * own axes, so that a filter's pixel sizes are square and upright on the screen.
     */
    final void adjustImageScaling() {
        float[] textureCords = TextureRotationUtils.getRotation(rotation, flipHorizontal, flipVertical);
        float width = outputWidth;
        float height = outputHeight;
        // With a quarter turn the texture's x runs along the screen's height, so the surface sides
        // are swapped.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            width = outputHeight;
            height = outputWidth;
        }
        int pictureWidth = (int) width;
        int pictureHeight = (int) height;
        if (width > 0 && height > 0 && imageWidth > 0 && imageHeight > 0) {
            // The larger scale covers both sides. Example: surface 1080x1920 at 90 degrees gives
            // 1920x1080; a 640x480 frame gives ratio max(3, 2.25) = 3, picture 1920x1440.
            float ratio = Math.max(width / imageWidth, height / imageHeight);
            pictureWidth = Math.round(imageWidth * ratio);
            pictureHeight = Math.round(imageHeight * ratio);
            float horizontalCut = (1.0f - width / pictureWidth) / 2.0f;
            // Continuing the example: horizontalCut 0, verticalCut (1 - 1080/1440) / 2 = 0.125, so
            // y runs from 0.125 to 0.875.
            float verticalCut = (1.0f - height / pictureHeight) / 2.0f;
            for (int i = 0; i < textureCords.length; i += 2) {
                textureCords[i] = crop(textureCords[i], horizontalCut);
                textureCords[i + 1] = crop(textureCords[i + 1], verticalCut);
            }
        }
        // clear resets the position and limit so the whole buffer is overwritten.
        glTextureBuffer.clear();
        glTextureBuffer.put(textureCords).position(0);
        filter.onOutputSizeChanged(pictureWidth, pictureHeight);
    }

    private static float crop(final float coordinate, final float cut) {
        // Maps a coordinate of 0 to cut and any other value to 1 - cut, so it suits corner
        // coordinates of 0 and 1.
        return coordinate == 0.0f ? cut : 1.0f - cut;
    }

    void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    void runOnDrawEnd(final Runnable runnable) {
        synchronized (runOnDrawEnd) {
            runOnDrawEnd.add(runnable);
        }
    }
}
