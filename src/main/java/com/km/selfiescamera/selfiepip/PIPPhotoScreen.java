/*
 * Camera screen that shows a filtered live preview in a GPUImageView, offers frame effects in a
 * thumbnail strip, and saves a photo either at once or after a countdown. onCreate builds the
 * views and fills the default strip. onResume opens the camera when permission is granted and
 * onPause releases it, so the camera is held only while the screen is in front. Thumbnail taps
 * come back through onIndexChanged, which passes the chosen id to the GPU view. The capturing
 * flag, timerSeconds and several views are package fields that the listeners, timers and runnables
 * in this package read and write directly.
 */
package com.km.selfiescamera.selfiepip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dexati.adclient.AdManager;
import com.km.SelfiesCamera.R;
import com.km.gpuimage.GPUImageView;
import com.km.selfiescamera.CameraSetup;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;
import com.km.selfiescamera.selfiepip.common.EffectListener;
import com.km.selfiescamera.selfiepip.common.FrameAssets;
import com.km.selfiescamera.selfiepip.download.FrameDownloader;
import com.km.selfiescamera.selfiepip.thumbnails.ThumbnailLoader;

import java.io.File;
import java.util.List;

public class PIPPhotoScreen extends Activity implements View.OnClickListener, EffectListener {

	/**
	 * Renders the preview and receives the opened camera through setUpCamera. It is
	 * package-visible so the ratio runnables can reach it.
	 */
	GPUImageView gpuImageView;
	ImageView prevImageView;
	ImageView nextImageView;

	private Camera camera;

	private ImageButton switchCameraButton;

	private ImageView magazineButton;
	private ImageView funnyButton;
	private ImageView dreamyButton;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private LinearLayout bottomBar; 
	ImageView downloadImageView;
	/**
	 * Countdown length in seconds before a capture. TimerClickListener cycles it through 0, 3, 5
	 * and 10, and 0 means capture at once.
	 */
	int timerSeconds;

	/**
	 * Holds the running ArrowBlinkTimer so that startFocusTimer can cancel it before starting
	 * another.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * The photo countdown while it runs: onPause stops it and onResume starts it again.
	 */
	private CountDownTimer photoCountdown;
	private ImageView timerImageView;
	/**
	 * Static, so the value is shared by every instance and outlives a recreated activity.
	 * openCamera passes it straight to Camera.open as the camera index.
	 */
	public static int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private static int orientation;
	/**
	 * Id of the last category button pressed. It tells a repeat press, which toggles the bar,
	 * apart from a switch, which always shows the bar.
	 */
	private int selectedButtonId;
	private FrameDownloader frameDownloader;
	TextView timerNotificationView;
	TextView timerTextView;
	public Bitmap previewBitmap;

	private final int innerRadius = 30;
	private final int outerRadius = 40;

    private Point screenSize;
	private int lastEffect = 0;
	private boolean cameraReady = false;
	private LayoutInflater layoutInflater = null;
	private boolean previewEnabled = true;
	private int lastOrientation = -1;
	private float previewScale = 20f;
	private Point displaySize;
	int tapCount;
	int shutterCount;

	/**
	 * Set when a capture is requested and checked by both capture entry points, so a second tap
	 * cannot start an overlapping countdown or save.
	 */
	boolean capturing;

	/**
	 * Decides which ratio runnable openCamera posts: true sets ratio 0 and false sets ratio 1.
	 */
	private Boolean fullRatio = true;
	/**
	 * Position 0 to 12 of the chosen frame thumbnail. onIndexChanged sets it, and onCreate and
	 * onResume reset it to 0.
	 */
	int effectIndex;
	boolean busy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_panorama_2);

		getWindow().setFormat(PixelFormat.UNKNOWN);
		effectIndex = 0;
		displaySize = getScreenSize(getApplicationContext());

		gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView_CameraActivity);
		gpuImageView.setRenderOptions(false, true);
		gpuImageView.setDisplayHeight(displaySize.x);
		gpuImageView.setDisplayWidth(displaySize.y);


		MirrorSelfieActivity.cameraIndex = -1;



		// On KitKat and below this check is skipped, but onResume still checks the permission
		// before opening the camera.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			// Check Camera permission, if it is not granted then request for it
			int status = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (status != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermission();

			}
		}



		switchCameraButton = (ImageButton) findViewById(R.id.imageButtonSwitchCamera);
		// The switch button is hidden in both branches. The only difference is that the front
		// camera's id is used when there is one, and the back-facing id otherwise.
		if (findFrontCamera() > -1) {
			cameraId = findFrontCamera();
			switchCameraButton.setVisibility(View.GONE);
		} else {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
			switchCameraButton.setVisibility(View.GONE);
		}

		screenSize = getScreenSize(this);
		initImageLoader();
		initViews();
		initNavButtons();
		// Fills the strip with the bundled default thumbnails before the user picks a category.
		loadDefaultFrames();




		if (AdManager.isAdAvailable(getApplication())) {
			AdManager.showAd();
		}

	}



    /**
     * Scans camera indices in order and returns the first front-facing one. It returns -1 when
     * there is none, including when the device reports no cameras. For a device with a back camera
     * at 0 and a front camera at 1, it returns 1.
     */
    int findFrontCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }


	/**
	 * The current camera is released before the next one is opened, because an Android camera can
	 * be held by only one client. The index then wraps, so with two cameras it goes 0, 1, 0.
	 */
	private void switchCamera() {
		releaseCamera();
		cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		openCamera();
	}

	public void switchCamera(View v) {
		switchCamera();
	}

	private void initFrameLoader() {
		frameDownloader = new FrameDownloader();
	}

	/**
	 * A fresh FrameDownloader lists the stored funny thumbnails. A non-null array, even an empty
	 * one, fills the strip and hides the download button. A null result falls back to the bundled
	 * preview ids and shows the download button so frames can be fetched.
	 */
	private void loadFunnyFrames() {

		frameDownloader = new FrameDownloader();
		File[] files = frameDownloader.listFunPhotoThumbnails(this);
		if (files != null) {

			downloadImageView.setVisibility(View.GONE);
			ThumbnailLoader.addImageFiles(this,
					(LinearLayout) findViewById(R.id.texture_layout), this,
					files);

		} else {

			downloadImageView.setVisibility(View.VISIBLE);
			ThumbnailLoader.addImageResources(this,
					(LinearLayout) findViewById(R.id.texture_layout), this,
					FrameAssets.framePreviewIds);
		}

	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.drawable.ic_menu_gallery)
				.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
		builder.cacheInMemory(true);
		displayOptions = builder.build();
	}

	/**
	 * The download button and timer notification start hidden and the bottom bar starts visible.
	 * The timer icon gets a TimerClickListener that cycles timerSeconds.
	 */
	private void initViews() {

		downloadImageView = (ImageView) findViewById(R.id.imageViewDownload);
		downloadImageView.setVisibility(View.GONE);

		timerImageView = (ImageView) findViewById(R.id.imgTimer);
		timerNotificationView = (TextView) findViewById(R.id.tvTimerNotification);
		timerTextView = (TextView) findViewById(R.id.layout_textview_timer);

		timerNotificationView.setVisibility(View.INVISIBLE);
		timerImageView.setOnClickListener(new TimerClickListener(this));

		bottomBar = (LinearLayout) findViewById(R.id.bottombar);
		bottomBar.setVisibility(View.VISIBLE);

		magazineButton = (ImageView) findViewById(R.id.magazineButton);
		funnyButton = (ImageView) findViewById(R.id.funnyButton);
		dreamyButton = (ImageView) findViewById(R.id.dreamyButton);
		findViewById(R.id.imgViewSave).setOnClickListener(this);
	}




	/**
	 * @return x=width , y=height
	 */
	private static Point getScreenSize(Context context) {
		// Reads the current display metrics, so the result follows the present orientation, for
		// example 1080 by 1920 in portrait.
		Point screenSize = new Point();
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();

		screenSize.x = displayMetrics.widthPixels;
		screenSize.y = displayMetrics.heightPixels;

		return screenSize;
	}

	@Override
	protected void onDestroy() {
		// The bitmap is recycled once, guarded by isRecycled, and then nulled. The null check on
		// the camera makes its release a no-op after onPause has already run releaseCamera.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
			System.gc();
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}

		super.onDestroy();


	}

	@Override
	public void onIndexChanged(int index) {
		// Maps each of the thirteen frame thumbnail drawable ids to effectIndex 0 to 12; for
		// example, thumb_frame5 gives 4. Any other id, such as a bundled preview of frames not yet
		// downloaded, has no frame to show: it leaves effectIndex and the shown frame unchanged.
		switch(index) {
			case R.drawable.thumb_frame1:
				effectIndex = 0;
				break;
			case R.drawable.thumb_frame2:
				effectIndex = 1;
				break;
			case R.drawable.thumb_frame3:
				effectIndex = 2;
				break;
			case R.drawable.thumb_frame4:
				effectIndex = 3;
				break;
			case R.drawable.thumb_frame5:
				effectIndex = 4;
				break;
			case R.drawable.thumb_frame6:
				effectIndex = 5;
				break;
			case R.drawable.thumb_frame7:
				effectIndex = 6;
				break;
			case R.drawable.thumb_frame8:
				effectIndex = 7;
				break;
			case R.drawable.thumb_frame9:
				effectIndex = 8;
				break;
			case R.drawable.thumb_frame10:
				effectIndex = 9;
				break;
			case R.drawable.thumb_frame11:
				effectIndex = 10;
				break;
			case R.drawable.thumb_frame12:
				effectIndex = 11;
				break;
			case R.drawable.thumb_frame13:
				effectIndex = 12;
				break;
			default:
				return;


		}

		// The GPU view receives the raw id that was passed in, not effectIndex.
		gpuImageView.setEffectId(index);

	}

	@Override
	public void onClick(View v) {
		// Only the save button is handled here. With timerSeconds at 0 the photo is taken at once;
		// otherwise a countdown takes it when it finishes.
		switch (v.getId()) {
			case R.id.imgViewSave:
				if (!capturing) {
					capturing = true;
					if (timerSeconds == 0) takePhoto();
					else
						startPhotoCountdown(timerSeconds);
				}
				break;
		}
	}

	private void startPhotoCountdown(int timerSeconds) {
		timerTextView.setVisibility(View.VISIBLE);

		// One second is added to the chosen length: 3 seconds gives a 4000 ms timer ticking every
		// 1000 ms. PhotoCountdownTimer calls takePhoto from onFinish.
		photoCountdown = new PhotoCountdownTimer(
				this, ((timerSeconds + 1) * 1000),
				1000
		);
		photoCountdown.start();
	}


	final void takePhoto() {
		photoCountdown = null;

		// The capture and save run in PhotoSaveTask, which is executed with no arguments.
		new PhotoSaveTask(this).execute();

	}


	private void loadDefaultFrames() {

		ThumbnailLoader.addImageResources(this,
				(LinearLayout) findViewById(R.id.texture_layout), this,
				FrameAssets.thumbnailIds);
	}

	@Override
	public void onBackPressed() {

		// An ad is shown when one is available, before the default back handling finishes the
		// activity.
		if (AdManager.isAdAvailable(getApplication())) {
			AdManager.showAd();
		}

		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Without the permission the camera stays closed until a later resume finds it granted.
		// onPause releases whatever this opens.
		effectIndex = 0;

		int status = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		if (status == PackageManager.PERMISSION_GRANTED)

			openCamera();
		if (photoCountdown != null) photoCountdown.start();

		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		orientation = newConfig.orientation;
		// The stored value ends up as the display rotation, a Surface.ROTATION_* constant.
		orientation = getWindowManager().getDefaultDisplay().getRotation();
		super.onConfigurationChanged(newConfig);



	}


	/**
	 * Switches serverMode off so the download button fetches funny frames, and creates a new
	 * FrameDownloader.
	 */
	public void serverImages(View view) {
		serverMode = false;

		initFrameLoader();

	}

	/**
	 * Starts a funny frame download. FunFrameLoadListener receives the result along with the same
	 * downloader instance.
	 */
	private void fetchFunnyFrames() {

		FrameDownloader downloader = new FrameDownloader();
		downloader.loadFunPhotoFrames(this, new FunFrameLoadListener(this, downloader), true);
	}

	@Override
	public void onIndexReset(int index) {

	}

	/**
	 * Makes the same choice as loadFunnyFrames, but uses magazine thumbnails and falls back to
	 * magazinePreviewIds.
	 */
	public void loadMagazineFrames() {
		frameDownloader = new FrameDownloader();
		File[] files = frameDownloader.listMagazineThumbnails(this);

		if (files != null) {
			downloadImageView.setVisibility(View.GONE);
			ThumbnailLoader.addImageFiles(this,
					(LinearLayout) findViewById(R.id.texture_layout), this,
					files);

		} else {
			downloadImageView.setVisibility(View.VISIBLE);
			ThumbnailLoader.addImageResources(this,
					(LinearLayout) findViewById(R.id.texture_layout), this,
					FrameAssets.magazinePreviewIds);
		}
	}

	/**
	 * Starts a magazine frame download. MagazineFrameLoadListener receives the result along with
	 * the same downloader instance.
	 */
	private void fetchMagazineFrames() {

		FrameDownloader downloader = new FrameDownloader();
		downloader.loadMagazineFrames(this, new MagazineFrameLoadListener(this, downloader),
				true);
	}

	/**
	 * True after the magazine category is chosen, and false after funny frames or serverImages.
	 * downloadImageFromServer uses it to decide which frame set to fetch.
	 */
	private boolean serverMode = false;

	public void showMagazineFrames(View view) {

		// Coming from another category always slides the bar up and marks the button selected.
		// Pressing the same button again slides the bar up if it is hidden, or slides it down,
		// hides it and restores the normal icon if it is shown.
		if (selectedButtonId != magazineButton.getId()) {
			bottomBar.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_up_layout_animation);
			bottomBar.startAnimation(animation);
			bottomBar.setVisibility(View.VISIBLE);
			magazineButton
					.setImageResource(R.drawable.btn_magazine_selected);
		} else {
			if (bottomBar.getVisibility() == View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.bottom_up_layout_animation);
				bottomBar.startAnimation(animation);
				bottomBar.setVisibility(View.VISIBLE);
				magazineButton
						.setImageResource(R.drawable.btn_magazine_selected);
			} else {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.top_to_bottom_layout_anim);
				bottomBar.startAnimation(animation);
				magazineButton
						.setImageResource(R.drawable.btn_magazine_normal);
				bottomBar.setVisibility(View.GONE);
			}
		}

		// The selection is recorded and the other two icons are reset. The magazine strip reloads
		// whether the bar ends up shown or hidden.
		selectedButtonId = magazineButton.getId();
		funnyButton.setImageResource(R.drawable.btn_funnyframes_normal);
		dreamyButton.setImageResource(R.drawable.btn_dreamy_normal);

		serverMode = true;
		loadMagazineFrames();

	}

	public void downloadImageFromServer(View view) {

		if (serverMode) {
			fetchMagazineFrames();
		} else {
			fetchFunnyFrames();
		}

	}

	/**
	 * Uses the same toggle as the magazine button but leaves serverMode unchanged. It hides the
	 * download button and always loads the bundled reorderedThumbnailIds.
	 */
	public void applyDreamyEffects(View view) {

		if (selectedButtonId != dreamyButton.getId()) {
			bottomBar.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_up_layout_animation);
			bottomBar.startAnimation(animation);
			bottomBar.setVisibility(View.VISIBLE);
			dreamyButton.setImageResource(R.drawable.btn_dreamy_selected);
		} else {
			if (bottomBar.getVisibility() == View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.bottom_up_layout_animation);
				bottomBar.startAnimation(animation);
				bottomBar.setVisibility(View.VISIBLE);
				dreamyButton.setImageResource(R.drawable.btn_dreamy_selected);
			} else {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.top_to_bottom_layout_anim);
				bottomBar.startAnimation(animation);
				bottomBar.setVisibility(View.GONE);
				dreamyButton.setImageResource(R.drawable.btn_dreamy_normal);
			}
		}

		selectedButtonId = dreamyButton.getId();
		funnyButton.setImageResource(R.drawable.btn_funnyframes_normal);
		magazineButton.setImageResource(R.drawable.btn_magazine_normal);
		downloadImageView.setVisibility(View.GONE);

		ThumbnailLoader.addImageResources(this,
				(LinearLayout) findViewById(R.id.texture_layout), this,
				FrameAssets.reorderedThumbnailIds);
	}

	/**
	 * Show funny images
	 */
	public void showFunnyImages(View view) {

		if (selectedButtonId != funnyButton.getId()) {
			bottomBar.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_up_layout_animation);
			bottomBar.startAnimation(animation);
			bottomBar.setVisibility(View.VISIBLE);
			funnyButton.setImageResource(R.drawable.btn_funnyframes_selected);
		} else {
			if (bottomBar.getVisibility() == View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.bottom_up_layout_animation);
				bottomBar.startAnimation(animation);
				bottomBar.setVisibility(View.VISIBLE);
				funnyButton
						.setImageResource(R.drawable.btn_funnyframes_selected);
			} else {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.top_to_bottom_layout_anim);
				bottomBar.startAnimation(animation);
				funnyButton
						.setImageResource(R.drawable.btn_funnyframes_normal);
				bottomBar.setVisibility(View.GONE);
			}
		}

		selectedButtonId = funnyButton.getId();
		magazineButton.setImageResource(R.drawable.btn_magazine_normal);
		dreamyButton.setImageResource(R.drawable.btn_dreamy_normal);

		// Funny frames switch serverMode off, so the download button then fetches funny frames.
		serverMode = false;
		loadFunnyFrames();
	}



	/**
	 * Converts the display rotation to degrees and combines it with the sensor orientation. A
	 * front camera adds the two, so orientation 270 with the display at 90 gives 0. A back camera
	 * subtracts and adds 360 before the modulo to stay non-negative, so orientation 90 with the
	 * display at 270 gives 180.
	 */
	public int getCameraRotation(Camera.CameraInfo info) {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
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

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (info.orientation + degrees) % 360;
		} else {  // back-facing
			return (info.orientation - degrees + 360) % 360;
		}
	}

	/**
	 * The previous and next arrows and touches on the preview each get a listener that holds this
	 * screen.
	 */
	private void initNavButtons() {
		prevImageView = (ImageView) findViewById(R.id.imageview_prev);
		nextImageView = (ImageView) findViewById(R.id.imageview_next);
		prevImageView.setOnClickListener(new PrevEffectClickListener(this));
		nextImageView.setOnClickListener(new NextEffectClickListener(this));
		gpuImageView.setOnTouchListener(new EffectSwipeListener(this,this));
	}

	/**
	 * Cancels any running timer so only one ArrowBlinkTimer exists at a time. The new one lasts
	 * (effectIndex + 1) × 200 ms and ticks every 10 ms, so index 2 gives 600 ms.
	 */
	final void startFocusTimer(int effectIndex) {
		if (countDownTimer != null) countDownTimer.cancel();

		countDownTimer = new ArrowBlinkTimer(
				this, ((effectIndex + 1) * 200),
				10
		);
		countDownTimer.start();
	}


	private void requestCameraPermission() {

		// Request code 2 is shared with CameraPermissionClickListener. When the boolean check
		// returns false the request is made at once; when it returns true, an indefinite Snackbar
		// explains the need and its OK action repeats the request.
		final String permission = Manifest.permission.CAMERA;
		Log.w("SelfiePip", "Camera permission is not granted. Requesting permission");

		final String[] permissions = new String[]{permission};

		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			ActivityCompat.requestPermissions(this, permissions, 2);
			return;
		}

		// Provide an additional rationale to the user. This would happen if the user denied the
		// request previously, but didn't check the "Don't ask again" checkbox.
		final View.OnClickListener listener = new CameraPermissionClickListener(this, this, permissions);
		Snackbar.make(gpuImageView, R.string.permission_camera_rationale,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.ok, listener)
				.show();
	}




	/**
	 * The preview ratio is set on the UI thread first. Then the camera at cameraId is opened and
	 * configured: preview size from the display dimensions, continuous-picture focus only when it
	 * is listed as supported, and NV21 format. The parameters are applied before the camera is
	 * handed to the GPU view with the computed rotation, mirrored horizontally for a front camera.
	 * A camera that another app holds leaves the screen without a preview.
	 */
	final void openCamera() {
 		if (fullRatio) runOnUiThread(new PreviewRatioResetRunnable(this));
		else runOnUiThread(new PreviewRatioFullRunnable(this));

		camera = CameraSetup.tryOpen(cameraId);
		if (camera == null) return;
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size optimalSize = chooseOptimalPreviewSize(camera.getParameters().getSupportedPreviewSizes(),
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		parameters.setPreviewSize(optimalSize.width, optimalSize.height);

		if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);
		Camera.CameraInfo info =
				new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = getCameraRotation(info);
		boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		gpuImageView.getGPUImage().setUpCamera(camera, rotation, flipHorizontal, false);
	}

	/**
	 * The GPU view stops using the camera and the preview callback is cleared before release, so
	 * no frame is delivered to a released camera. The null check makes repeated calls harmless.
	 */
	final void releaseCamera() {
		if (camera != null) {
			gpuImageView.getGPUImage().stopCamera();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Storage permission is checked first. Without it the request is made and this tap captures
	 * nothing, so the user has to tap again after granting it.
	 */
	public void onTakePhotoClick(View v) {

		if (ContextCompat.checkSelfPermission(PIPPhotoScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestStoragePermission();
			return;
		}

		if (!capturing) {
			capturing = true;
			if (timerSeconds == 0) takePhoto();
			else
				startPhotoCountdown(timerSeconds);
		}
	}

	/**
	 * Works like the camera request but uses request code 9, which StoragePermissionClickListener
	 * also uses.
	 */
	private void requestStoragePermission(){

		final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

		Log.w("SelfiePip", "Storage permission is not granted. Requesting permission");

		final String[] permissions = new String[]{permission};

		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			ActivityCompat.requestPermissions(this, permissions, 9);
			return;
		}
		else {
			final View.OnClickListener listener = new StoragePermissionClickListener(this, this, permissions);
			Snackbar.make(gpuImageView, R.string.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, listener).show();
		}

	}

	/**
	 * Compares each size's height/width ratio with the target's height/width ratio. For a 1080 by
	 * 1920 target the ratio is about 1.78, so only sizes with a ratio from about 1.68 to 1.88
	 * qualify, and among those the one whose height is nearest 1920 wins. A null list gives null.
	 */
	private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> choices, int width, int height) {

		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) height / width;

		// Try to find an size match aspect ratio and size
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		if (choices == null) {
			return null;
		}

		for (Camera.Size size : choices) {
			double ratio = (double) size.height / size.width;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - height) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - height);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : choices) {
				if (Math.abs(size.height - height) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
				}
			}
		}
		return optimalSize;
	}
	/**
	 * The camera is released on every pause so other apps can open it, and onResume reopens it.
	 * A running photo countdown stops too, and onResume starts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
		if (photoCountdown != null) photoCountdown.cancel();
	}
}
