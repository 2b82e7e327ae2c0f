package com.km.testhost;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: cameras, permissions, frames, time, touches.
 */
public final class Host {

    public static final int BACK = 0;
    public static final int FRONT = 1;

    /** A back camera (id 0, sensor at 90) and a front one (id 1, sensor at 270). */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(BACK, back);
        ShadowCamera.addCameraInfo(FRONT, front);
    }

    /** A device whose only camera is a front one, at id 0. */
    public static void onlyFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, front);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    public static void grantAll() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for background work such as AsyncTasks. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A width x height NV21 frame of one colour. */
    public static byte[] nv21(int width, int height, int y, int u, int v) {
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < width * height; i++) frame[i] = (byte) y;
        for (int i = width * height; i < frame.length; i += 2) {
            frame[i] = (byte) v;
            frame[i + 1] = (byte) u;
        }
        return frame;
    }

    /** Hands the camera a grey frame of its preview size, then lets a frame be drawn. */
    public static void sendFrame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(size.width, size.height, 128, 128, 128));
        idle(100);
    }

    /** A quick horizontal fling across the view: left when dx is negative. */
    public static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f - dx / 2;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The first view in the activity that shows the text. */
    public static View withText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no view shows " + text);
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The camera a screen holds open. */
    public static Camera camera(Activity activity) {
        return field(activity.getClass(), activity, "camera");
    }

    /** A field the class keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Host() {
    }
}
