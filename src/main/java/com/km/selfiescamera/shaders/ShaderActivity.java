package com.km.selfiescamera.shaders;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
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
import com.km.selfiescamera.CameraSetup;
import com.km.selfiescamera.CaptureCountdownTimer;
import com.km.selfiescamera.FilterNameTimer;
import com.km.selfiescamera.RequestPermissionListener;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;

/**
 * Camera screen with the shader effects: a live preview through one of the 16 shader filters,
 * chosen in the bar, with the arrows or by a swipe, a capture timer and photo saving. The camera
 * is held only while the screen is in front.
 */
public class ShaderActivity extends Activity implements FilterApplier {

    GPUImageView previewView;
    private Camera camera;
    private int cameraId;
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
    /**
     * The capture countdown while it runs: onPause stops it and onResume starts it again.
     */
    private CountDownTimer captureCountdown;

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
        cameraId = CameraSetup.findFrontCameraId();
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
        if (captureCountdown != null) captureCountdown.start();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        if (nameTimer != null) nameTimer.cancel();
        if (captureCountdown != null) captureCountdown.cancel();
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
     * upright and mirrored for the front camera. The preview goes back to full size. A camera
     * still open is released first: after a grant, onRequestPermissionsResult opens it and
     * onResume follows.
     */
    final void startCamera() {
        isFullRatio = true;
        runOnUiThread(new ResetRatioRunnable(this));
        releaseCamera();
        camera = CameraSetup.open(this, cameraId, previewView);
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
                captureCountdown = new CaptureCountdownTimer(timerText, timerSeconds, this::capturePhoto);
                captureCountdown.start();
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
        captureCountdown = null;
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 2 && granted) {
            startCamera();
        } else if ((requestCode == 2 || requestCode == 9) && !granted) {
            CameraSetup.showDenied(this, requestCode == 2);
        }
    }
}
