package com.km.selfiescamera.mapping;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.km.SelfiesCamera.R;
import com.km.gpuimage.GPUImageView;
import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.CameraSetup;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;

import java.util.List;

/**
 * Camera screen that previews through gpuImageView with a selectable mapping filter, a capture
 * timer and photo saving. The camera is opened in onResume and released in onPause.
 */
public class MappingActivity extends Activity {

	GPUImageView gpuImageView;
	private Camera camera;
	/**
	 * Used as the camera id for Camera.open and Camera.getCameraInfo; switchCamera advances it
	 * modulo the camera count.
	 */
	private int cameraId = CameraSetup.findFrontCameraId();

	RelativeLayout mainLayout;
	ImageView switchCameraButton;
	private Animation bottomUpAnimation;
	private Animation topToBottomAnimation;
	/**
	 * Holds the ratio the next ratio tap applies: true means the view is at 0 and the next tap
	 * sets 1.0. startCamera reads it the same way.
	 */
	private Boolean fullRatio = true;
	/**
	 * Seconds before a capture. TimerToggleClickListener keeps it at 0, 3, 5 or 10, and 0 means
	 * capture at once.
	 */
	int timerSeconds = 0;
	/**
	 * Set while a capture is pending or saving. It blocks new captures and filter changes, and is
	 * cleared in SaveImageTask.onPostExecute.
	 */
	boolean capturing = false;

	GPUImageFilter currentFilter;
	ImageView prevButton;
	ImageView nextButton;
	TextView timerLabel;
	TextView timerNotification;
	private ImageView timerButton;
	private CountDownTimer countDownTimer;
	/**
	 * The photo countdown while it runs: onPause stops it and onResume starts it again.
	 */
	private CountDownTimer photoCountdown;
	
	/**
	 * Starts with a fresh GPUImageFilter so currentFilter is never null when it is reapplied.
	 */
	public MappingActivity(){
		currentFilter = new GPUImageFilter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapping);
		gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView_CameraActivity);

		gpuImageView.setRenderOptions(false, false);
		MirrorSelfieActivity.cameraIndex = -1;

		// Check for the camera permission before accessing the camera.  If the
		// permission is not granted yet, request permission.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			// Only checked above KitKat here; onResume checks the permission on every version
			// before opening the camera.
			int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (rc != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermission();
			}
		}

		switchCameraButton = (ImageView) findViewById(R.id.buttonSwitchCamera_CameraActivity);
		mainLayout = (RelativeLayout) findViewById(R.id.layoutmain);

		bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_up_layout_animation);
		topToBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_to_bottom_layout_anim);
		LinearLayout stickersLayout = (LinearLayout) findViewById(R.id.linearLayout_stickers);
		stickersLayout.setVisibility(View.VISIBLE);
		FilterPresets.showMappingBar(this, new StickerSelectListener(this), (LinearLayout) findViewById(R.id.linearLayout_stickers));
		FilterPresets.showAdjustmentBar(this, new BaseFilterSelectListener(this), (LinearLayout) findViewById(R.id.linearLayout_baseFilter));

		bindFilterControls();
		initTimerViews();
		initFilters();

		// show an ad if one is available
		if(AdManager.isAdAvailable(getApplication())) {
			AdManager.showAd();
		}
	}

	private void initFilters() {
		// Resetting the index first makes every launch start from the same filter.
		FilterPresets.filterNameID = 0;
		applyFilter(FilterPresets.nextMappingFilter(this));
		showCountdown(1, FilterPresets.currentMappingFilterName());
	}

	private void bindFilterControls() {
		prevButton = (ImageView) findViewById(R.id.imageview_prev);
		nextButton = (ImageView) findViewById(R.id.imageview_next);

		prevButton.setOnClickListener(new PrevFilterClickListener(this));
		nextButton.setOnClickListener(new NextFilterClickListener(this));

		gpuImageView.setOnTouchListener(new TouchFilterListener(this, this));
	}

	/**
	 * Keeps currentFilter in step with what is shown, so onResume, switchCamera and SaveImageTask
	 * reapply the same filter after reopening the camera.
	 */
	void applyFilter(GPUImageFilter filter) {
		gpuImageView.setFilter(filter);
		currentFilter = filter;
	}

	/**
	 * Shows text in timerLabel, with prev/next highlighted, for (countdown + 1) seconds; countdown
	 * 1 runs 2000 ms. A running label timer is cancelled first so its onFinish cannot hide the new
	 * label early.
	 */
	void showCountdown(int countdown, String text) {
		if(countDownTimer != null) countDownTimer.cancel();
		timerLabel.setVisibility(View.VISIBLE);
		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);

		countDownTimer = new TimerCountdownTimer(this, (countdown + 1) * 1000, 1000, text);
		countDownTimer.start();
	}

	private void initTimerViews() {
		timerButton = (ImageView) findViewById(R.id.imgTimer);
		timerNotification = (TextView) findViewById(R.id.tvTimerNotification);
		timerLabel = (TextView) findViewById(R.id.layout_textview_timer);
		timerNotification.setVisibility(View.INVISIBLE);

		timerButton.setOnClickListener(new TimerToggleClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the permission the camera stays closed; after a grant,
		// onRequestPermissionsResult opens it.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCamera();
			applyFilterWithDelay(currentFilter);
		}
		if (photoCountdown != null) photoCountdown.start();
	}


	/**
	 * Handles the requesting of the camera permission.  This includes
	 * showing a "Snackbar" message of why the permission is needed then
	 * sending the request.
	 */
	private void requestCameraPermission() {
		Log.w(TAG, "Camera permission is not granted. Requesting permission");

		final String[] permissions = new String[]{Manifest.permission.CAMERA};

		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
			ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
			return;
		}

		View.OnClickListener listener = new CameraPermissionClickListener(this, this, permissions);

		Snackbar.make(gpuImageView, R.string.permission_camera_rationale,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.ok, listener)
				.show();
	}

	/**
	 * Opens cameraId and starts the preview, releasing first a camera that is still open: after a
	 * grant, onRequestPermissionsResult opens it and onResume follows. A camera that another app
	 * holds leaves the screen without a preview.
	 */
	void startCamera() {

		// Same flag meaning as applyRatio: true keeps the view at ratio 0.
		if (fullRatio) {
			runOnUiThread(new SetRatioOriginalRunnable(this));
		}
		else {
			runOnUiThread(new SetRatioFullRunnable(this));
		}
		releaseCamera();
		camera = CameraSetup.tryOpen(cameraId);
		if (camera == null) return;
		Camera.Parameters parameters = camera.getParameters();
		final Camera.Size size = chooseOptimalPreviewSize(
				camera.getParameters().getSupportedPreviewSizes(),
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		parameters.setPreviewSize(size.width, size.height);

		// Continuous focus is set only when the device lists it; otherwise the default focus mode
		// is kept.
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			//The camera supports continuous autofocus
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotate = getDisplayOrientation(info);
		// True only for the front camera.
		boolean flip = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

		gpuImageView.getGPUImage().setUpCamera(camera, rotate, flip, false);
	}

	@Override
	protected void onPause() {
		// The camera is released so other apps can use it while paused, and the label timer and
		// the photo countdown are cancelled.
		releaseCamera();
		if(countDownTimer != null) countDownTimer.cancel();
		if (photoCountdown != null) photoCountdown.cancel();
		super.onPause();
	}

	/**
	 * Stops the preview, clears the callback and releases. camera is nulled so a second call, e.g.
	 * onPause after SaveImageTask already released it, does nothing.
	 */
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
	 * Without storage permission this only requests it; granting does not take the photo, so the
	 * user taps again. Taps are ignored while capturing is set.
	 */
	public void onTakePhotoClick(View view) {
		// Check for the storage permission before taking a photo.  If the
		// permission is not granted yet, request permission.
		int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (rc != PackageManager.PERMISSION_GRANTED) {
			requestStoragePermission();
		} else {
			if (!capturing) {
				capturing = true;
				if (timerSeconds == 0)
					takePhoto();
				else
					startCountdown(timerSeconds);
			}
		}
	}

	/**
	 * Same flow as requestCameraPermission, using RC_HANDLE_STORAGE_PERM.
	 */
	private void requestStoragePermission() {
		Log.w(TAG, "Storage permission is not granted. Requesting permission");

		final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_STORAGE_PERM);
			return;
		}

		View.OnClickListener listener = new StoragePermissionClickListener(this, this, permissions);

		Snackbar.make(gpuImageView, R.string.permission_storage_rationale,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.ok, listener)
				.show();
	}
	
	void takePhoto() {
		photoCountdown = null;
		new SaveImageTask(this).execute();
	}

	/**
	 * Runs countdown + 1 seconds with 1 s ticks, e.g. 3 runs 4000 ms, so the whole-second label
	 * starts near the chosen count rather than one below. The photo is taken in onFinish.
	 */
	void startCountdown(int countdown) {
		timerLabel.setVisibility(View.VISIBLE);
		photoCountdown = new PhotoCountdownTimer(this, (countdown + 1) * 1000, 1000);
		photoCountdown.start();
	}

	public void onSwitchClick(View view) {
		switchCamera();
	}

	/**
	 * Release before opening the next id, since only one camera is held at a time. With one
	 * camera, (0 + 1) % 1 stays 0 and the same camera reopens.
	 */
	public void switchCamera() {
		releaseCamera();
		cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		startCamera();
		applyFilterWithDelay(currentFilter);
	}

	// Resets to a plain filter, then applies the given one after a short delay
	void applyFilterWithDelay(GPUImageFilter filter) {
		applyFilter(new GPUImageFilter());
		// 500 ms with a 1000 ms interval gives one empty tick; filter is applied in onFinish.
		new FilterTransitionTimer(this, 500, 1000, filter).start();
	}

	/**
	 * Rotation of the camera image relative to the display. Front: (orientation + degrees) % 360,
	 * e.g. 270 + 90 gives 0. Back: (orientation - degrees + 360) % 360, e.g. 90 - 90 + 360 gives
	 * 0; the +360 keeps the Java remainder non-negative.
	 */
	public int getDisplayOrientation(Camera.CameraInfo info) {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// An unlisted rotation counts as 0 degrees.
		int degrees = 0;
		switch (rotation) {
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
		} else {  // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	@Override
	public void onBackPressed() {

		// The animation starts before the layout is hidden; super.onBackPressed then finishes the
		// activity.
		if(mainLayout.isShown()){
			mainLayout.startAnimation(topToBottomAnimation);
			mainLayout.setVisibility(View.INVISIBLE);
		}

		// show an ad if one is available
		if(AdManager.isAdAvailable(getApplication())) {
			AdManager.showAd();
		}

		super.onBackPressed();

	}

	/**
	 * Picks, among sizes whose height/width is within 0.1 of the view's height/width, the one
	 * whose height is closest to height; if none qualify, the closest height regardless of ratio.
	 * Returns null when choices is null or empty. Example: a 1920x1080 view gives 0.5625; 1280x720
	 * matches, and 640x480 at 0.75 is skipped.
	 */
	private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> choices, int width, int height) {
		// Allowed difference between the preview and the view aspect ratio.
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) height / width;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Start with max value and refine as we iterate over available preview sizes. This is the
		// minimum difference between view and camera height.
		double minDiffHeight = Double.MAX_VALUE;

		// Target view height
		int targetHeight = height;

		// Try to find an size match aspect ratio and size
		if (choices == null) return null;
		for (Camera.Size size : choices) {
			double ratio = (double) size.height / size.width;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			// Strict < keeps the first of equally close sizes.
			if (Math.abs(size.height - targetHeight) < minDiffHeight) {
				optimalSize = size;
				minDiffHeight = Math.abs(size.height - targetHeight);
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
		applyRatio(fullRatio);
	}

	/**
	 * Applies the ratio matching the flag and flips it, so taps alternate between 1.0 and 0.
	 */
	private void applyRatio(Boolean fullRatio) {
		if (fullRatio) {
			gpuImageView.setRatio(1.0f);
			this.fullRatio = false;
		}
		else {
			gpuImageView.setRatio(0);
			this.fullRatio = true;
		}
	}

	/**
	 * Callback for the result from requesting permissions. This method
	 * is invoked for every call on {@link #requestPermissions(String[], int)}.
	 * <p>
	 * <strong>Note:</strong> It is possible that the permissions request interaction
	 * with the user is interrupted. In this case you will receive empty permissions
	 * and results arrays which should be treated as a cancellation.
	 * </p>
	 *
	 * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
	 * @param permissions  The requested permissions. Never null.
	 * @param grantResults The grant results for the corresponding permissions
	 *                     which is either {@link PackageManager#PERMISSION_GRANTED}
	 *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
	 * @see #requestPermissions(String[], int)
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == RC_HANDLE_CAMERA_PERM) {
			// An empty result from an interrupted request counts as a denial.
			if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "Camera permission granted - initialize the camera source");
				// Opens the camera only; the filter is not reapplied here.
				startCamera();
				return;
			}

			Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
					" Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

			DialogInterface.OnClickListener listener = new FinishActivityListener(this);

			DialogInterface.OnClickListener goToSettingsListener = new OpenSettingsListener(this);

			// Not cancelable, and both buttons finish the activity, so the screen cannot stay open
			// without the camera.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setTitle(R.string.no_permission)
					.setMessage(R.string.no_camera_permission)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, listener)
					.setNegativeButton(R.string.go_to_setting, goToSettingsListener)
			.show();
		}
		else if (requestCode == RC_HANDLE_STORAGE_PERM) {
			if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "Storage permission granted");
				return;
			}

			Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
					" Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

			DialogInterface.OnClickListener listener = new DismissDialogListener(this);

			DialogInterface.OnClickListener goToSettingsListener = new DismissAndOpenSettingsListener(this);

			// Both buttons only dismiss; the activity stays open and capture can be tried again.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setTitle(R.string.no_permission)
					.setMessage(R.string.no_storage_permission)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, listener)
					.setNegativeButton(R.string.go_to_setting, goToSettingsListener)
					.show();
		}
	}

	private static final String TAG = "MappingActivity";
	static final int RC_HANDLE_CAMERA_PERM = 2;
	static final int RC_HANDLE_STORAGE_PERM = 9;
}
