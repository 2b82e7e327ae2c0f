package com.km.selfiescamera.shaders;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Surface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.km.SelfiesCamera.R;
import com.km.gpuimage.GPUImageFilter;
import com.km.gpuimage.GPUImageView;
import com.km.selfiescamera.CaptureCountdownTimer;
import com.km.selfiescamera.FilterNameTimer;
import com.km.selfiescamera.PermissionDialogListener;
import com.km.selfiescamera.RequestPermissionListener;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;

import java.util.List;

/**
 * Camera screen with the shader effects: a live preview through one of the 16 shader filters,
 * chosen in the bar, with the arrows or by a swipe, a capture timer and photo saving. The camera
 * is held only while the screen is in front.
 */
public class ShaderActivity extends Activity implements FilterApplier {

    GPUImageView previewView;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private RelativeLayout mainLayout;
    ImageView prevButton;
    ImageView nextButton;
    /**
     * The timer choice, cycled by TimerToggleListener through 0, 3, 5 and 10 seconds.
     */
    int timerSeconds = 0;
    /**
     * Shows the timer choice; hidden at 0.
     */
    TextView timerLabel;
    /**
     * Shows the filter name for two seconds, and the seconds left before a timed capture.
     */
    TextView timerText;
    /**
     * Set from the shutter tap until the photo is saved; filter changes and captures wait.
     */
    boolean capturing = false;
    private Boolean isFullRatio = true;
    private CountDownTimer nameTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shader);
        previewView = (GPUImageView) findViewById(R.id.gpuImageView_CameraActivity);
        previewView.setRenderOptions(false, false);
        MirrorSelfieActivity.cameraIndex = -1;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
        int frontCamera = findFrontCameraId();
        cameraId = frontCamera > -1 ? frontCamera : 0;
        mainLayout = (RelativeLayout) findViewById(R.id.layoutmain);

        prevButton = (ImageView) findViewById(R.id.imageview_prev);
        nextButton = (ImageView) findViewById(R.id.imageview_next);
        prevButton.setOnClickListener(new FilterStepListener(this, false));
        nextButton.setOnClickListener(new FilterStepListener(this, true));
        previewView.setOnTouchListener(new ShaderSwipeListener(this));

        timerLabel = (TextView) findViewById(R.id.tvTimerNotification);
        timerText = (TextView) findViewById(R.id.layout_textview_timer);
        timerLabel.setVisibility(View.INVISIBLE);
        findViewById(R.id.imgTimer).setOnClickListener(new TimerToggleListener(this));

        FilterPresets.filterNameID = 0;
        FilterPresets.showShaderBar(this, this, (LinearLayout) findViewById(R.id.linearLayout_stickers));
        apply(FilterPresets.createShaderFilter(this, FilterPresets.buildShaderFilterList().types.get(0)));

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    /**
     * Applies the filter and shows the selected shader's name for two seconds; also the bar's
     * applier.
     */
    @Override
    public void apply(GPUImageFilter filter) {
        previewView.setFilter(filter);
        if (nameTimer != null) nameTimer.cancel();
        timerText.setVisibility(View.VISIBLE);
        nameTimer = new FilterNameTimer(timerText, prevButton, nextButton, FilterPresets.currentShaderFilterName());
        nameTimer.start();
    }

    /**
     * The next or previous shader, with wrap; ignored while capturing.
     */
    void stepFilter(boolean forward) {
        if (!capturing) {
            apply(forward ? FilterPresets.nextShaderFilter(this) : FilterPresets.previousShaderFilter(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        if (nameTimer != null) nameTimer.cancel();
        super.onPause();
    }

    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }
        Snackbar.make(previewView, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, new PermissionRequestListener(this, this, permissions)).show();
    }

    /**
     * Opens cameraId with the preview size nearest the screen and hands it to the preview, turned
     * upright and mirrored for the front camera. The preview goes back to full size.
     */
    final void startCamera() {
        isFullRatio = true;
        runOnUiThread(new ResetRatioRunnable(this));
        camera = Camera.open(cameraId);
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = chooseOptimalSize(params.getSupportedPreviewSizes(),
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        params.setPreviewSize(previewSize.width, previewSize.height);
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        params.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(params);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        previewView.getGPUImage().setUpCamera(camera, getCameraRotation(info), flipHorizontal, false);
    }

    final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            previewView.getGPUImage().stopCamera();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Without the storage permission this tap only asks for it.
     */
    public void onTakePhotoClick(View v) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else if (!capturing) {
            capturing = true;
            if (timerSeconds == 0) {
                capturePhoto();
            } else {
                timerText.setVisibility(View.VISIBLE);
                new CaptureCountdownTimer(timerText, timerSeconds, this::capturePhoto).start();
            }
        }
    }

    private void requestStoragePermission() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, permissions, 9);
            return;
        }
        Snackbar.make(previewView, R.string.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, new RequestPermissionListener(this, permissions, 9)).show();
    }

    /**
     * SavePhotoTask captures, releases the camera while saving and reopens it.
     */
    final void capturePhoto() {
        new SavePhotoTask(this).execute();
    }

    public void onSwitchClick(View v) {
        releaseCamera();
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        startCamera();
    }

    public void onSwitchRatioClick(View view) {
        previewView.setRatio(isFullRatio ? 1.0f : 0.0f);
        isFullRatio = !isFullRatio;
    }

    int getCameraRotation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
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

    int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Among the sizes within 0.1 of the screen's height / width, the one whose height is nearest
     * the screen's; when none is, the nearest height of all.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {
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

    @Override
    public void onBackPressed() {
        if (mainLayout.isShown()) {
            mainLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom_layout_anim));
            mainLayout.setVisibility(View.INVISIBLE);
        }
        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    /**
     * A camera denial leaves nothing to show: both buttons finish the screen. A storage denial
     * keeps it open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 2 && granted) {
            startCamera();
        } else if ((requestCode == 2 || requestCode == 9) && !granted) {
            boolean camera = requestCode == 2;
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    .setTitle(R.string.no_permission)
                    .setMessage(camera ? R.string.no_camera_permission : R.string.no_storage_permission)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new PermissionDialogListener(this, false, camera))
                    .setNegativeButton(R.string.go_to_setting, new PermissionDialogListener(this, true, camera))
                    .show();
        }
    }
}
