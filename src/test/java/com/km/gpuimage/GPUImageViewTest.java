/*
 * Robolectric checks for the GPU preview view and its renderers. Each test gets a fresh activity
 * and view, and cameras are registered before any Camera.open. Some tests attach the view, open a
 * camera and send one frame through Host, then read the sizes the filter renderer or frame
 * renderer recorded. Others drive a renderer directly with a GL10 proxy that does nothing, so
 * texture-crop coordinates, the size handed to a filter and NV21 decoding can be checked without a
 * real GL context.
 */
package com.km.gpuimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.km.SelfiesCamera.R;
import com.km.testhost.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPUImageViewTest {

    private Activity activity;
    private GPUImageView view;

    @Before
    public void setUp() {
        // Host.addCameras runs before the activity is built, so every Camera.open in the tests
        // below finds a camera.
        Host.addCameras();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new GPUImageView(activity);
    }

    /**
     * The order matters: the view is attached and idled first so it has a laid-out size, and the
     * 320x240 preview size is set before setUpCamera so the renderer's image size reads 320x240
     * later. The frames flag goes in as the second render option.
     */
    private Camera showCamera(boolean frames) {
        view.setRenderOptions(false, frames);
        activity.setContentView(view);
        Host.idle(50);
        Camera camera = Camera.open(Host.FRONT);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        view.getGPUImage().setUpCamera(camera, 270, true, false);
        Host.idle(100);
        return camera;
    }

    @Test
    public void cameraFrameReachesFilterRenderer() {
        Camera camera = showCamera(false);
        assertTrue(shadowOf(camera).isPreviewing());
        // The renderer's sizes are read only after this frame has been delivered.
        Host.sendFrame(camera);
        GPUImageRenderer renderer = view.getGPUImage().renderer;
        assertEquals(320, renderer.imageWidth);
        assertEquals(240, renderer.imageHeight);
        // The output width is compared with the view's own width, so the renderer's surface takes
        // the view's laid-out size.
        assertEquals(view.getWidth(), renderer.outputWidth);
    }

    @Test
    public void cameraFrameAndFrameStyleReachFrameRenderer() {
        // Unlike showCamera, this test fixes the display size at 320x470 and uses the back camera
        // at rotation 90 before the view is attached.
        view.setRenderOptions(false, true);
        view.setDisplayWidth(320);
        view.setDisplayHeight(470);
        Camera camera = Camera.open(Host.BACK);
        activity.setContentView(view);
        view.getGPUImage().setUpCamera(camera, 90, false, false);
        Host.idle(100);
        Host.sendFrame(camera);
        FrameRenderer renderer = view.getGPUImage().getFrameRenderer();
        assertEquals(camera.getParameters().getPreviewSize().width, renderer.imageWidth);
        // The bitmap the frame is decoded into has the same width as the recorded image width.
        assertEquals(renderer.imageWidth, renderer.imageBitmap.getWidth());

        view.setEffectId(R.drawable.thumb_frame7);
        // frameWidth is read with a null target, so it is a static field, and it changes with the
        // effect resource: 385 for one frame style and 170 for the other.
        assertEquals(385, (int) Host.<Integer>field(FrameRenderer.class, null, "frameWidth"));
        view.setEffectId(R.drawable.thumb_frame2);
        assertEquals(170, (int) Host.<Integer>field(FrameRenderer.class, null, "frameWidth"));
    }

    @Test
    public void captureGivesBitmapOfViewSize() throws InterruptedException {
        Host.sendFrame(showCamera(false));
        Bitmap bitmap = view.capture();
        // This guards the equalities below from passing on a view that was never laid out.
        assertTrue(view.getWidth() > 0);
        assertEquals(view.getWidth(), bitmap.getWidth());
        assertEquals(view.getHeight(), bitmap.getHeight());
    }

    @Test
    public void ratioSetsMeasuredSize() {
        // The parent's size is taken only after the view is shown, and it is the reference for
        // both ratios: 1.0 makes the view square at the parent's width, and 0.0 gives the parent's
        // height back.
        showCamera(false);
        int parentWidth = view.getWidth();
        int parentHeight = view.getHeight();
        view.setRatio(1.0f);
        Host.idle(50);
        assertEquals(parentWidth, view.getWidth());
        assertEquals(parentWidth, view.getHeight());
        view.setRatio(0.0f);
        Host.idle(50);
        assertEquals(parentHeight, view.getHeight());
    }

    /**
     * Every GL10 call on this proxy returns null. A GL10 method with a primitive result would
     * therefore throw NullPointerException when the null is unboxed.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    /**
     * This reads the renderer's private texture buffer as 8 floats, an (s, t) pair for each of the
     * four corners. The position is reset first because get reads from the current position.
     */
    private static float[] textureCoordinates(FrameRenderer renderer) {
        FloatBuffer buffer = Host.field(FrameRenderer.class, renderer, "textureBuffer");
        float[] coordinates = new float[8];
        buffer.position(0);
        buffer.get(coordinates);
        return coordinates;
    }

    /**
     * Worked numbers: a 720x720 picture covering a 1080x1920 surface is scaled by 1920/720 to
     * 1920x1920. The 840 extra pixels of width are split evenly, 420 on each side, and 420/1920
     * gives the 0.21875 cut.
     */
    @Test
    public void updateBuffersCropsCentreAfterRotation() {
        FrameRenderer renderer = new FrameRenderer(new GPUImageFilter(), activity);
        renderer.onSurfaceChanged(GL, 1080, 1920);
        renderer.imageWidth = 720;
        renderer.imageHeight = 720;
        renderer.setRotation(Rotation.NORMAL);
        // The square picture covers the tall surface: its sides are cut, 0.219 each.
        assertArrayEquals(new float[]{0.21875f, 1, 0.78125f, 1, 0.21875f, 0, 0.78125f, 0},
                textureCoordinates(renderer), 0.0001f);
        // After ROTATION_90 the pairs come out with s and t swapped, so the same 0.21875 and
        // 0.78125 limits now sit on the second coordinate.
        renderer.setRotation(Rotation.ROTATION_90);
        // Turned, the picture's x runs along the surface's height: now its y is cut.
        assertArrayEquals(new float[]{1, 0.78125f, 1, 0.21875f, 0, 0.78125f, 0, 0.21875f},
                textureCoordinates(renderer), 0.0001f);
    }

    /** The size a filter gets once a frame of the given size reaches a renderer on a view. */
    private static GPUImageFilter filterAfterFrame(int frameWidth, int frameHeight, int viewWidth, int viewHeight, Rotation rotation) {
        // The byte array is w*h*3/2 long, which is the NV21 size: a full luma plane plus
        // interleaved chroma at half resolution in both directions.
        Camera camera = Camera.open(Host.FRONT);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(frameWidth, frameHeight);
        camera.setParameters(parameters);
        GPUImageRenderer renderer = new GPUImageRenderer(new GPUImageFilter());
        renderer.onSurfaceChanged(GL, viewWidth, viewHeight);
        renderer.setRotationCamera(rotation, true, false);
        renderer.onPreviewFrame(new byte[frameWidth * frameHeight * 3 / 2], camera);
        renderer.onDrawFrame(GL);
        // A second filter is set after the frame has been drawn, and the renderer draws again. The
        // returned filter therefore shows the size the renderer hands to filters set later, not to
        // the first one.
        GPUImageFilter next = new GPUImageFilter();
        renderer.setFilter(next);
        renderer.onDrawFrame(GL);
        camera.release();
        return next;
    }

    @Test
    public void filterGetsPictureSizeAlongTextureAxes() {
        // Turned and centre-cropped: 640x480 scaled by 320/480 is 427x320 screen pixels.
        GPUImageFilter turned = filterAfterFrame(640, 480, 320, 414, Rotation.ROTATION_90);
        // The rounding in this case: 640 * 320 / 480 = 426.67, which gives 427.
        assertEquals(427, turned.outputWidth);
        assertEquals(320, turned.outputHeight);
        // Same shape, no turn: 320x240 is scaled by 2 to fill 640x480 exactly.
        GPUImageFilter plain = filterAfterFrame(320, 240, 640, 480, Rotation.NORMAL);
        assertEquals(640, plain.outputWidth);
        assertEquals(480, plain.outputHeight);
    }

    @Test
    public void nv21DecodesKnownColours() {
        // 4x2 pixels: left 2x2 block white, right block red (BT.601 video range).
        byte[] frame = new byte[4 * 2 * 3 / 2];
        // The 8 luma bytes are two rows of the 4-entry pattern (i % 4). The 4 bytes after them are
        // one chroma pair for each 2x2 block: 128/128 for the left block, and 240 then 90 for the
        // right block, in NV21's V-then-U order.
        int[] luma = {235, 235, 81, 81};
        for (int i = 0; i < 8; i++) frame[i] = (byte) luma[i % 4];
        frame[8] = (byte) 128;
        frame[9] = (byte) 128;
        frame[10] = (byte) 240;
        frame[11] = (byte) 90;
        int[] out = new int[8];
        GPUImageRenderer.decodeNV21(frame, 4, 2, out);
        // out[0] and out[5] (row 0 column 0, row 1 column 1) lie in the left block; out[2] and
        // out[7] (row 0 column 2, row 1 column 3) lie in the right block.
        assertColour(255, 255, 255, out[0]);
        assertColour(255, 255, 255, out[5]);
        assertColour(255, 0, 0, out[2]);
        assertColour(255, 0, 0, out[7]);
    }

    private static void assertColour(int r, int g, int b, int argb) {
        assertEquals(255, Color.alpha(argb));
        // A tolerance of 3 per channel allows for rounding in the fixed-point or float conversion;
        // alpha must be exactly 255.
        assertEquals(r, Color.red(argb), 3);
        assertEquals(g, Color.green(argb), 3);
        assertEquals(b, Color.blue(argb), 3);
    }
}
