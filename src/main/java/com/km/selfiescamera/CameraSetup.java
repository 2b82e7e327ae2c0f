package com.km.selfiescamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Surface;

import com.km.SelfiesCamera.R;
import com.km.gpuimage.GPUImageView;

import java.util.List;

/**
 * Camera steps of the mirror and shader screens, done as the other screens do them.
 */
public class CameraSetup {

    /**
     * The first front camera, or camera 0 when there is none.
     */
    public static int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Opens the camera with the preview size nearest the screen, continuous focus where it has it
     * and NV21 frames, and hands it to the view turned upright, mirrored for a front camera.
     * Gives null when another app holds the camera.
     */
    public static Camera open(Activity activity, int cameraId, GPUImageView view) {
        Camera camera = tryOpen(cameraId);
        if (camera == null) {
            return null;
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = chooseOptimalSize(params.getSupportedPreviewSizes(),
                activity.getWindowManager().getDefaultDisplay().getWidth(),
                activity.getWindowManager().getDefaultDisplay().getHeight());
        params.setPreviewSize(previewSize.width, previewSize.height);
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        params.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(params);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        view.getGPUImage().setUpCamera(camera, getCameraRotation(activity, info), flipHorizontal, false);
        return camera;
    }

    /**
     * Opens the camera, or gives null when another app holds it and Camera.open throws.
     */
    public static Camera tryOpen(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e("CameraSetup", "Camera " + cameraId + " could not be opened: " + e);
            return null;
        }
    }

    /**
     * Degrees to turn the camera picture upright for the display's rotation.
     */
    public static int getCameraRotation(Activity activity, Camera.CameraInfo info) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Among the sizes within 0.1 of the screen's height / width, the one whose height is nearest
     * the screen's; when none is, the nearest height of all.
     */
    private static Camera.Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {
        double targetRatio = (double) height / width;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : choices) {
            if (Math.abs((double) size.height / size.width - targetRatio) <= 0.1
                    && Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        if (optimalSize == null) {
            for (Camera.Size size : choices) {
                if (optimalSize == null || Math.abs(size.height - height) < Math.abs(optimalSize.height - height)) {
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * The dialog after a denial. A camera denial leaves nothing to show: both buttons finish the
     * screen. A storage denial keeps it open.
     */
    public static void showDenied(Activity activity, boolean camera) {
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle(R.string.no_permission)
                .setMessage(camera ? R.string.no_camera_permission : R.string.no_storage_permission)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new PermissionDialogListener(activity, false, camera))
                .setNegativeButton(R.string.go_to_setting, new PermissionDialogListener(activity, true, camera))
                .show();
    }
}
