package com.km.selfiescamera.selfiemirror;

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
import com.km.selfiescamera.GestureListener;
import com.km.selfiescamera.RequestPermissionListener;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.model.FilterType;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;

/**
 * Mirror screen: the front camera previewed like a mirror through the default filter group
 * (No filter, then 16 colour grades), chosen in the bar, with the arrows or by a swipe, with a
 * capture timer and photo saving. Taps on the timer and the arrows come to onClick.
 */
public class MirrorSelfieActivity extends Activity implements View.OnClickListener, FilterApplier {

    /**
     * The camera this screen opens. The other screens set it to -1, none chosen, and then the
     * front camera is opened.
     */
    public static int cameraIndex = -1;

    GPUImageView gpuImageView;
    private Camera camera;
    private RelativeLayout mainLayout;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView timerNotification;
    private TextView timerText;
    int timerSeconds = 0;
    /**
     * Set from the shutter tap until SaveImageTask has saved; filter changes and captures wait.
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
        setContentView(R.layout.activity_mirror_selfie);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView_CameraActivity);
        gpuImageView.setRenderOptions(false, false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.CAMERA, R.string.permission_camera_rationale, 2);
        }
        mainLayout = (RelativeLayout) findViewById(R.id.layoutmain);
        prevButton = (ImageView) findViewById(R.id.imageview_prev);
        nextButton = (ImageView) findViewById(R.id.imageview_next);
        timerNotification = (TextView) findViewById(R.id.tvTimerNotification);
        timerText = (TextView) findViewById(R.id.layout_textview_timer);
        timerNotification.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.imgTimer).setOnClickListener(this);
        gpuImageView.setOnTouchListener(new MirrorSwipeListener(this));

        FilterPresets.filterNameID = 0;
        FilterPresets.setupFilterBar(this, this, (LinearLayout) findViewById(R.id.linearLayout_stickers));
        apply(FilterPresets.createFilter(this, FilterType.NO_FILTER));

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    /**
     * Applies the filter and shows the selected filter's name for two seconds; also the bar's
     * applier.
     */
    @Override
    public void apply(GPUImageFilter filter) {
        gpuImageView.setFilter(filter);
        if (nameTimer != null) nameTimer.cancel();
        timerText.setVisibility(View.VISIBLE);
        nameTimer = new FilterNameTimer(timerText, prevButton, nextButton, FilterPresets.currentFilterName());
        nameTimer.start();
    }

    /**
     * The next or previous filter of the default group; ignored while capturing.
     */
    void stepFilter(boolean forward) {
        if (!capturing) {
            apply(forward ? FilterPresets.nextFilter(this) : FilterPresets.previousFilter(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_prev:
                stepFilter(false);
                break;
            case R.id.imageview_next:
                stepFilter(true);
                break;
            case R.id.imgTimer:
                // 0, 3, 5, 10 and back to 0; the choice shows unless it is 0.
                timerSeconds = timerSeconds == 0 ? 3 : timerSeconds == 3 ? 5 : timerSeconds == 5 ? 10 : 0;
                timerNotification.setVisibility(timerSeconds == 0 ? View.INVISIBLE : View.VISIBLE);
                timerNotification.setText(timerSeconds + "s");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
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

    /**
     * Asks at once, or first shows why in a Snackbar whose action asks.
     */
    private void requestPermission(String permission, int rationale, int requestCode) {
        final String[] permissions = new String[]{permission};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return;
        }
        Snackbar.make(gpuImageView, rationale, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, new RequestPermissionListener(this, permissions, requestCode)).show();
    }

    /**
     * Opens cameraIndex, the front camera when none is chosen, and hands it to the preview turned
     * upright, mirrored for a front camera. A camera still open is released first: after a grant,
     * onRequestPermissionsResult opens it and onResume follows.
     */
    void openCamera() {
        if (cameraIndex == -1) {
            cameraIndex = CameraSetup.findFrontCameraId();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gpuImageView.setRatio(isFullRatio ? 0.0f : 1.0f);
            }
        });
        releaseCamera();
        camera = CameraSetup.open(this, cameraIndex, gpuImageView);
    }

    void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            gpuImageView.getGPUImage().stopCamera();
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
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_storage_rationale, 9);
        } else if (!capturing) {
            capturing = true;
            if (timerSeconds == 0) {
                takePhoto();
            } else {
                timerText.setVisibility(View.VISIBLE);
                captureCountdown = new CaptureCountdownTimer(timerText, timerSeconds, this::takePhoto);
                captureCountdown.start();
            }
        }
    }

    /**
     * SaveImageTask captures the picture as it starts; the camera is then released until the task
     * reopens it.
     */
    void takePhoto() {
        captureCountdown = null;
        new SaveImageTask(this).execute();
        releaseCamera();
    }

    public void onSwitchClick(View v) {
        releaseCamera();
        cameraIndex = (cameraIndex + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    public void onSwitchRatioClick(View view) {
        gpuImageView.setRatio(isFullRatio ? 1.0f : 0.0f);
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
            openCamera();
        } else if ((requestCode == 2 || requestCode == 9) && !granted) {
            CameraSetup.showDenied(this, requestCode == 2);
        }
    }

    /**
     * A left swipe on the preview steps to the next filter, a right swipe to the previous one.
     */
    static class MirrorSwipeListener extends GestureListener {
        final MirrorSelfieActivity activity;

        MirrorSwipeListener(MirrorSelfieActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onSwipeLeft() {
            activity.stepFilter(true);
        }

        @Override
        public void onSwipeRight() {
            activity.stepFilter(false);
        }
    }
}
