/*
 * Shows a filtered camera preview in a GPU view, lets the user step through vintage filters with
 * the arrows, swipes or a bar, and saves the filtered frame as a JPEG. onCreate wires the
 * listeners and timers; onResume and a camera grant open the camera through startCamera, and
 * onPause releases it. The package-private capturing flag is shared with the listener classes:
 * onTakePhotoClick sets it, SavePhotoTask clears it, and filter changes are skipped while it is
 * set. Request codes 2 for camera and 9 for storage tie together the requests, the rationale
 * listeners and onRequestPermissionsResult.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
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
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;

import java.util.List;

public class SelfieOldPhotosActivity extends Activity {
    private Camera camera;
    /**
     * Starts as the front-facing constant, but onCreate replaces it with the first front camera
     * found, or 0, before any camera opens; switchCamera then cycles it.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Animation bottomUpAnimation;
    private Animation topToBottomAnimation;
    private ImageView timerButton;
    RelativeLayout mainLayout;
    ImageView switchCameraButton;
    /**
     * True while the view's ratio is 0.0 and false while it is 1.0; startCamera reapplies the
     * matching ratio after each restart.
     */
    private Boolean isFullRatio = true;
    TextView timerNotification;
    /**
     * Shutter delay in seconds, cycled through 0, 3, 5 and 10 by TimerToggleClickListener; 0 means
     * capture at once.
     */
    int timerSeconds = 0;
    TextView timerText;
    ImageView prevButton;
    ImageView nextButton;
    /**
     * Set from a shutter tap until SavePhotoTask finishes; the filter listeners and
     * onTakePhotoClick do nothing while it is true.
     */
    boolean capturing = false;
    /**
     * The filter-name display timer; startCountdown cancels the previous one so only the newest
     * name shows.
     */
    private CountDownTimer countDownTimer;
    /**
     * The shutter countdown while it runs: onPause stops it and onResume starts it again.
     */
    private CountDownTimer captureCountdown;
    GPUImageView gpuImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_old_photos);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView_CameraActivity);
        gpuImageView.setRenderOptions(false, false);

        MirrorSelfieActivity.cameraIndex = -1;

        // See if camera permission is granted
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without a grant the request is made but the layout setup continues; the camera opens
        // later, from onRequestPermissionsResult or onResume.
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }

        switchCameraButton = (ImageView) findViewById(R.id.buttonSwitchCamera_CameraActivity);
        // findFrontCameraId returns -1 when no camera faces front; in that case camera 0 is used
        // and the switch button is hidden.
        if(findFrontCameraId() > -1) {
            cameraId = findFrontCameraId();
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraId = 0;
            switchCameraButton.setVisibility(View.GONE);
        }

        mainLayout = (RelativeLayout) findViewById(R.id.layoutmain);

        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up_layout_animation);
        topToBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_layout_anim);

        LinearLayout stickers = (LinearLayout) findViewById(R.id.linearLayout_stickers);
        stickers.setVisibility(View.VISIBLE);

        // Both bars are filled by FilterPresets; a pick on the vintage bar also shows the filter
        // name, while a pick on the adjustment bar only sets the filter.
        FilterPresets.showVintageBar(this, new FilterSelectListener(this), (LinearLayout) findViewById(R.id.linearLayout_stickers));
        FilterPresets.showAdjustmentBar(this, new BaseFilterListener(this), (LinearLayout) findViewById(R.id.linearLayout_baseFilter));

        // Order matters: initFilter calls startCountdown, which uses the timer text from initTimer
        // and the arrow buttons from initFilterButtons, so it must run last.
        initFilterButtons();
        initTimer();
        initFilter();

        if(AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    private void initFilter() {
        // Resets the shared FilterPresets index to 0 before stepping to the next vintage filter,
        // so each launch starts from the same point in the list.
        FilterPresets.filterNameID = 0;
        GPUImageFilter currentFilter = FilterPresets.nextVintageFilter(SelfieOldPhotosActivity.this);
        gpuImageView.setFilter(currentFilter);

        String filterName = FilterPresets.currentVintageFilterName();
        startCountdown(1, filterName);
    }

    private void initFilterButtons() {
        prevButton = (ImageView) findViewById(R.id.imageview_prev);
        nextButton = (ImageView) findViewById(R.id.imageview_next);

        prevButton.setOnClickListener(new PrevFilterClickListener(this));
        nextButton.setOnClickListener(new NextFilterClickListener(this));

        gpuImageView.setOnTouchListener(new FilterSwipeListener(this, this));
    }

    /**
     * Shows filterName in the timer text for delay + 1 seconds; delay 1 gives a 2000 ms timer
     * ticking every 1000 ms. Cancelling the old timer first stops its onFinish from hiding the
     * text under the new name.
     */
    final void startCountdown(int delay, String filterName) {
        if (countDownTimer != null)
            countDownTimer.cancel();

        timerText.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        countDownTimer = new CountdownTimer(SelfieOldPhotosActivity.this, (delay + 1) * 1000, 1000, filterName);
        countDownTimer.start();
    }

    private void initTimer() {
        timerButton = (ImageView) findViewById(R.id.imgTimer);
        timerNotification = (TextView) findViewById(R.id.tvTimerNotification);
        timerText = (TextView) findViewById(R.id.layout_textview_timer);
        // The notification starts hidden to match timerSeconds 0.
        timerNotification.setVisibility(View.INVISIBLE);
        timerButton.setOnClickListener(new TimerToggleClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check camera permission before accessing camera.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
        // CountDownTimer.start runs the full time again, so a shutter countdown cut off by onPause
        // restarts from its beginning rather than resuming.
        if (captureCountdown != null)
            captureCountdown.start();
    }

    //-------------------------------------- Permission Module ----------------------------------------------------

    private void requestCameraPermission() {
        Log.w("SelfieOldPhotos", "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is due, the system dialog is shown at once; otherwise an indefinite
        // snackbar explains first, and its OK action makes the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }

        OnClickListener listener = new CameraPermissionRationaleListener(SelfieOldPhotosActivity.this, this, permissions);

        Snackbar.make(gpuImageView, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, listener).show();
    }

    /**
     * Opens cameraId, picks the preview size nearest the screen, and hands the camera to the GPU
     * view with rotation and mirroring. A camera still open is released first: after a grant,
     * onRequestPermissionsResult opens it and onResume follows. A camera that another app holds
     * leaves the screen without a preview.
     */
    final void startCamera() {

        // isFullRatio true pairs with ratio 0.0, the same pairing setAspectRatio uses, so a
        // restart keeps the user's ratio choice.
        if (isFullRatio) {
            runOnUiThread(new RatioZeroRunnable(SelfieOldPhotosActivity.this));
        } else {
            runOnUiThread(new RatioFullRunnable(SelfieOldPhotosActivity.this));
        }

        releaseCamera();
        camera = CameraSetup.tryOpen(cameraId);
        if (camera == null)
            return;

        Camera.Parameters params = camera.getParameters();

        // Passes the display's current width and height, so the chosen preview size follows the
        // screen's present orientation.
        Camera.Size previewSize = chooseOptimalSize(camera.getParameters().getSupportedPreviewSizes(),
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());

        params.setPreviewSize(previewSize.width, previewSize.height);

        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous picture focus is set only when listed, because setParameters rejects an
        // unsupported mode.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        params.setPreviewFormat(ImageFormat.NV21);

        camera.setParameters(params);
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, ci);
        int rotation = getCameraRotation(ci);

        // Front camera frames are flipped horizontally, so the preview behaves like a mirror.
        boolean flipHorizontal = ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        gpuImageView.getGPUImage().setUpCamera(camera, rotation, flipHorizontal, false);
    }

    @Override
    protected void onPause() {
        // Frees the camera while paused and stops the filter-name and shutter countdowns, so none
        // outlives the visible screen.
        releaseCamera();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (captureCountdown != null)
            captureCountdown.cancel();
        super.onPause();
    }

    private void releaseCamera() {
        // Clears the preview callback before release, and nulls the field so later calls from
        // onPause, capturePhoto, switchCamera or startCamera do nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public void onTakePhotoClick(View v) {

        int rc = ActivityCompat.checkSelfPermission(SelfieOldPhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without storage permission the tap only asks for it; the storage grant branch does not
        // capture, so the user must tap again.
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            // The capturing check drops taps while a countdown or save is under way; setting it
            // here, before any countdown, also locks filter changes during the delay.
            if (!capturing) {
                capturing = true;
                if (timerSeconds == 0) {
                    capturePhoto();
                } else {
                    startCaptureCountdown(timerSeconds);
                }
            }
        }
    }


    private void requestStoragePermission() {
        Log.w("SelfieOldPhotos", "Storage permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Follows the same flow as the camera request, with request code 9 matching the storage
        // branch of onRequestPermissionsResult and StoragePermissionClickListener.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, permissions, 9);
            return;
        }

        OnClickListener listener = new StoragePermissionClickListener(SelfieOldPhotosActivity.this, this, permissions);

        Snackbar.make(gpuImageView, R.string.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, listener).show();
    }

    final void capturePhoto() {
        // Clearing captureCountdown first keeps onResume from restarting a countdown that has
        // already fired. The camera is released before SavePhotoTask's onPreExecute grabs the GPU
        // view's frame, and SavePhotoTask.onSaved opens it again.
        captureCountdown = null;
        releaseCamera();
        new SavePhotoTask(this).execute();
    }

    private void startCaptureCountdown(int delay) {
        timerText.setVisibility(View.VISIBLE);
        // Kept in captureCountdown so onPause can cancel it; delay 3 gives a 4000 ms timer ticking
        // every second, and DelayedCaptureTimer calls capturePhoto when it ends.
        captureCountdown = new DelayedCaptureTimer(this,  (delay + 1) * 1000, 1000);
        captureCountdown.start();
    }

    public void onSwitchClick(View v) {
        switchCamera();
    }

    public void switchCamera() {
        releaseCamera();
        // Steps through every camera index in turn; with two cameras, 0 goes to 1 and 1 wraps back
        // to 0. startCamera releases again, which does nothing after this release.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        startCamera();
    }

    /**
     * Combines the display rotation with the sensor orientation: front cameras add the two angles,
     * while back cameras subtract the display angle, with +360 keeping the result non-negative.
     * For example, a back camera at 90 with the display at 270 gives (90 - 270 + 360) % 360 = 180,
     * and a front camera at 270 with the display at 90 gives 0.
     */
    public int getCameraRotation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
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

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // The layout slides out and an available ad is shown before super finishes the activity.
        if (mainLayout.isShown()) {
            mainLayout.startAnimation(topToBottomAnimation);
            mainLayout.setVisibility(View.INVISIBLE);
        }

        if(AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none.
     */
    int findFrontCameraId() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Works in two passes. The first pass keeps sizes whose height/width ratio is within 0.1 of
     * the screen's and takes the one whose height is nearest the screen height; if none qualifies,
     * the second pass takes the nearest height among all sizes. On a 1920 by 1080 screen, 1280x720
     * and 1920x1080 both match the ratio 0.5625, and 1920x1080 wins with a height difference of 0.
     * A null list gives null.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {
        double targetRatio = (double) height / width;
        if (choices == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = height;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : choices) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : choices) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    public void onSwitchRatioClick(View view) {
        setAspectRatio(isFullRatio);
    }

    /**
     * Toggles between ratio 1.0 and 0.0 and flips isFullRatio to match; onSwitchRatioClick passes
     * the current flag, so each tap swaps the two.
     */
    private void setAspectRatio(Boolean fullRatio) {
        if (fullRatio) {
            gpuImageView.setRatio(1.0f);
            isFullRatio = false;
        } else {
            gpuImageView.setRatio(0.0f);
            isFullRatio = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults counts as a refusal. On a camera grant the preview opens at once;
        // a refusal shows a dialog that the back key cannot close, where OK ends the activity and
        // the other button opens app settings and ends it too.
        if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("SelfieOldPhotos", "Camera permission granted - initialize the camera source");
                startCamera();
                return;
            }

            Log.e("SelfieOldPhotos", "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            DialogInterface.OnClickListener listener = new ExitDialogListener(SelfieOldPhotosActivity.this);

            DialogInterface.OnClickListener settingsListener = new SettingsExitListener(SelfieOldPhotosActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setTitle(R.string.no_permission)
                    .setMessage(R.string.no_camera_permission)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.go_to_setting, settingsListener)
                    .show();
            return;
        } else if (requestCode == 9) {

            // A storage grant only logs, and the photo is taken on the next shutter tap. A refusal
            // shows a dialog whose OK just closes it, leaving the activity open, and whose other
            // button opens app settings.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("SelfieOldPhotos", "Storage permission granted");
                return;
            }

            Log.e("SelfieOldPhotos", "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            DialogInterface.OnClickListener listener = new DismissDialogListener(SelfieOldPhotosActivity.this);

            DialogInterface.OnClickListener settingsDialogListener = new SettingsDialogListener(SelfieOldPhotosActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setTitle(R.string.no_permission)
                    .setMessage(R.string.no_storage_permission)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.go_to_setting, settingsDialogListener)
                    .show();
        }
    }
}
