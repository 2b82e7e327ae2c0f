/*
 * Each test runs once for each of the four filter screens and drives the activity as a user would
 * through Robolectric and the Host helpers. Covered are permissions, camera opening and release
 * across pause and resume, filter stepping by arrows, swipes and bar icons, the timer, saving and
 * failed saving, switching camera, ratio, back, and the permission-denied dialogs. The current
 * filter is read from the static FilterPresets.filterNameID. The static
 * MirrorSelfieActivity.cameraIndex is reset before each test, since statics outlive a single test.
 */
package com.km.selfiescamera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.SelfiesCamera.R;
import com.km.selfiescamera.mapping.MappingActivity;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.selfiescamera.selfieOldPhotos.SelfieOldPhotosActivity;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;
import com.km.selfiescamera.shaders.ShaderActivity;
import com.km.testhost.BusyCamera;
import com.km.testhost.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 6 on each of the four filter screens, run as a user would.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FilterScreensTest {

    /**
     * The first element of each row names the run. The rest are the activity class, a supplier of
     * its filter catalog, the index whose name the screen shows first, and whether stepping back
     * from the first filter wraps.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[]{"mapping", MappingActivity.class, (Supplier<FilterCatalog>) FilterPresets::buildMappingFilterList, 1, true},
                new Object[]{"old photos", SelfieOldPhotosActivity.class, (Supplier<FilterCatalog>) FilterPresets::buildVintageFilterList, 1, true},
                new Object[]{"shader", ShaderActivity.class, (Supplier<FilterCatalog>) FilterPresets::buildShaderFilterList, 0, true},
                new Object[]{"mirror", MirrorSelfieActivity.class, (Supplier<FilterCatalog>) FilterPresets::buildDefaultFilterList, 0, false});
    }

    private final Class<? extends Activity> screen;
    private final List<String> names;
    private final int firstIndex;
    /** Whether the previous arrow goes from the first filter to the last; the default group stays. */
    private final boolean wraps;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    /**
     * The catalog is built once per instance and only its names are kept, to compare with the
     * label text.
     */
    public FilterScreensTest(String name, Class<? extends Activity> screen, Supplier<FilterCatalog> catalog, int firstIndex, boolean wraps) {
        this.screen = screen;
        this.wraps = wraps;
        this.names = catalog.get().names;
        this.firstIndex = firstIndex;
    }

    @Before
    public void setUp() {
        Host.addCameras();
        // The static camera index is reset so that a camera picked in an earlier test does not
        // carry over.
        MirrorSelfieActivity.cameraIndex = -1;
    }

    private void open() {
        // setup runs create, start and resume; the idle then lets posted work such as camera
        // start-up run.
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
        Host.idle(100);
    }

    private TextView label() {
        return activity.findViewById(R.id.layout_textview_timer);
    }

    private View preview() {
        return activity.findViewById(R.id.gpuImageView_CameraActivity);
    }

    /**
     * The short idle lets posted label updates land before the static index, the label's
     * visibility and its text are checked against the catalog name at that index.
     */
    private void assertShows(int index) {
        Host.idle(10);
        assertEquals(index, FilterPresets.filterNameID);
        assertEquals(View.VISIBLE, label().getVisibility());
        assertEquals(names.get(index), label().getText().toString());
    }

    @Test
    public void opensOnFrontCameraWithFilledBarAndFirstFilterName() {
        Host.grant(Manifest.permission.CAMERA);
        open();
        assertEquals(Host.FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(Host.camera(activity)).isPreviewing());
        // The bar holds one child for each name in the catalog.
        assertEquals(names.size(), ((LinearLayout) activity.findViewById(R.id.linearLayout_stickers)).getChildCount());
        assertShows(firstIndex);
        // After about 2.1 seconds of idling the filter name label is hidden again.
        Host.idle(2100);
        assertEquals(View.INVISIBLE, label().getVisibility());
    }

    @Test
    public void asksForCameraWhenMissing() {
        open();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(Host.camera(activity));
    }

    /**
     * The grant arrives while the activity is paused, and the result is given under request code
     * 2. After resume, the check requires that either the same camera is still held or the first
     * one was released, so two cameras are never left open.
     */
    @Test
    public void grantOnFirstLaunchLeavesOneCameraOpen() {
        open();
        controller.pause();
        Host.grant(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Camera first = Host.camera(activity);
        controller.resume();
        Host.idle(100);
        assertTrue(first == Host.camera(activity) || shadowOf(first).isReleased());
        assertTrue(shadowOf(Host.camera(activity)).isPreviewing());
    }

    @Test
    public void onlyCameraIsFrontAtZero() {
        Host.onlyFrontCamera();
        Host.grant(Manifest.permission.CAMERA);
        open();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * With BusyCamera shadowing Camera, opening fails; the screen must carry on without a camera
     * instead of finishing.
     */
    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraHeldByAnotherAppLeavesScreenOpen() {
        Host.grant(Manifest.permission.CAMERA);
        open();
        assertNull(Host.camera(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rationaleSnackbarAsksOnOk() {
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        open();
        // While the rationale is needed, nothing is requested until the snackbar's OK is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Host.withText(activity, activity.getString(R.string.permission_camera_rationale));
        Host.withText(activity, "OK").performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void arrowsSwipesAndBarChangeFilter() {
        Host.grantAll();
        open();
        // An offset of -300 acts like the next arrow and 300 like the previous arrow, as the
        // asserts show.
        int n = names.size();
        activity.findViewById(R.id.imageview_next).performClick();
        assertShows((firstIndex + 1) % n);
        activity.findViewById(R.id.imageview_prev).performClick();
        assertShows(firstIndex);
        Host.swipe(preview(), -300);
        assertShows((firstIndex + 1) % n);
        Host.swipe(preview(), 300);
        assertShows(firstIndex);
        // This makes firstIndex + 1 presses from firstIndex: firstIndex of them reach 0 and the
        // last goes past it. For mapping (first index 1, n names) that is 1 to 0 to n - 1; the
        // mirror screen does not wrap and stays at 0.
        for (int i = firstIndex; i >= 0; i--) {
            activity.findViewById(R.id.imageview_prev).performClick();
        }
        assertShows(wraps ? n - 1 : 0);

        LinearLayout bar = activity.findViewById(R.id.linearLayout_stickers);
        // Each bar child is a group whose first child is the icon. Icons are compared by the
        // resource id their drawable was created from, so a change of id shows a change of
        // highlight.
        ImageView fifth = icon(bar, 5);
        ImageView second = icon(bar, 2);
        fifth.performClick();
        assertShows(5);
        int fifthSelected = image(fifth);
        int secondNormal = image(second);
        second.performClick();
        assertShows(2);
        // The highlight moved from the fifth icon to the second.
        assertNotEquals(fifthSelected, image(fifth));
        assertNotEquals(secondNormal, image(second));
    }

    private static ImageView icon(LinearLayout bar, int index) {
        return (ImageView) ((ViewGroup) bar.getChildAt(index)).getChildAt(0);
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void filterChangesWaitWhileCapturing() {
        Host.grantAll();
        open();
        // With the timer on, the shutter starts a countdown. Neither the arrow nor the swipe
        // during it may change the filter.
        activity.findViewById(R.id.imgTimer).performClick();
        Host.withText(activity, "Shot").performClick();
        activity.findViewById(R.id.imageview_next).performClick();
        Host.swipe(preview(), -300);
        assertEquals(firstIndex, FilterPresets.filterNameID);
    }

    @Test
    public void timerCyclesAndShows() {
        open();
        TextView notification = activity.findViewById(R.id.tvTimerNotification);
        assertEquals(View.INVISIBLE, notification.getVisibility());
        // Each press moves the timer one step, 3s, 5s, 10s, and the fourth press turns the notice
        // off.
        for (String shown : new String[]{"3s", "5s", "10s"}) {
            activity.findViewById(R.id.imgTimer).performClick();
            assertEquals(shown, notification.getText().toString());
            assertEquals(View.VISIBLE, notification.getVisibility());
        }
        activity.findViewById(R.id.imgTimer).performClick();
        assertEquals(View.INVISIBLE, notification.getVisibility());
    }

    private File[] photos() {
        // listFiles returns null when the folder does not exist or is not a folder, which counts
        // as no photos.
        File[] files = AppUtils.getImageDirectory().listFiles((dir, name) -> name.matches("SelfieCamera\\d+\\.jpg"));
        return files == null ? new File[0] : files;
    }

    /**
     * A save is finished once a toast has appeared. The last broadcast must be a media-scanner
     * request, and the preview must be running again after a short idle.
     */
    private void assertSaved(int photos) {
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(photos, photos().length);
        assertEquals(activity.getString(R.string.msg_after_save), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(Host.app()).getBroadcastIntents().get(shadowOf(Host.app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Host.idle(100);
        assertTrue(shadowOf(Host.camera(activity)).isPreviewing());
    }

    @Test
    public void shutterSavesPhotoAtOnceAndAfterCountdown() {
        Host.grantAll();
        open();
        Host.sendFrame(Host.camera(activity));
        Host.withText(activity, "Shot").performClick();
        assertSaved(1);
        assertShowsSameFilterAfterReopen();

        ShadowToast.reset();
        activity.findViewById(R.id.imgTimer).performClick();
        // The first timer step is 3 seconds: after 2000 ms no second photo exists, and by 4100 ms
        // it has been saved.
        Host.withText(activity, "Shot").performClick();
        Host.idle(2000);
        assertEquals(1, photos().length);
        Host.idle(2100);
        assertSaved(2);
    }

    @Test
    public void leavingDuringCountdownTakesPhotoOnReturn() {
        Host.grantAll();
        open();
        Host.sendFrame(Host.camera(activity));
        activity.findViewById(R.id.imgTimer).performClick();
        Host.withText(activity, "Shot").performClick();
        // The activity is paused 1 second into the 3-second countdown. While paused, no photo is
        // taken and the camera is released; after resume the photo is taken and saved.
        Host.idle(1000);
        controller.pause();
        Host.idle(4100);
        assertEquals(0, photos().length);
        assertNull(Host.camera(activity));
        controller.resume();
        Host.idle(4100);
        assertSaved(1);
    }

    @Test
    public void failedSaveSaysSo() throws IOException {
        Host.grantAll();
        open();
        // A file where the photo folder should be: nothing can be written into it.
        AppUtils.getImageDirectory().getParentFile().mkdirs();
        new FileOutputStream(AppUtils.getImageDirectory()).close();
        Host.withText(activity, "Shot").performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_save_failed), ShadowToast.getTextOfLatestToast());
        Host.idle(100);
        assertTrue(shadowOf(Host.camera(activity)).isPreviewing());
    }

    private void assertShowsSameFilterAfterReopen() {
        assertEquals(firstIndex, FilterPresets.filterNameID);
    }

    @Test
    public void shutterAsksForStorageWhenMissing() {
        Host.grant(Manifest.permission.CAMERA);
        open();
        Host.withText(activity, "Shot").performClick();
        // Without storage permission the shutter asks for WRITE_EXTERNAL_STORAGE and writes
        // nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, photos().length);
    }

    @Test
    public void switchCameraRatioAndBack() {
        Host.grantAll();
        open();
        activity.findViewById(R.id.buttonSwitchCamera_CameraActivity).performClick();
        Host.idle(100);
        assertEquals(Host.BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(Host.camera(activity)).isPreviewing());

        View preview = preview();
        Host.withText(activity, "Ratio").performClick();
        Host.idle(50);
        // The first Ratio press makes the preview square and the second makes it non-square again.
        assertEquals(preview.getWidth(), preview.getHeight());
        Host.withText(activity, "Ratio").performClick();
        Host.idle(50);
        assertNotEquals(preview.getWidth(), preview.getHeight());

        activity.onBackPressed();
        // Back hides the main layout and finishes the activity.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutmain).getVisibility());
        assertTrue(activity.isFinishing());
    }

    /**
     * This feeds a denial under the given request code (2 for camera, 9 for storage in these
     * tests) and returns the dialog it produced.
     */
    private AlertDialog deny(int requestCode, String permission) {
        activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // A zero idle runs the work the button click posted.
        Host.idle(0);
    }

    @Test
    public void cameraDeniedDialogFinishesOrOpensSettings() {
        open();
        press(deny(2, Manifest.permission.CAMERA), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // A new activity is built for the second case, because the first one is already finishing.
        open();
        press(deny(2, Manifest.permission.CAMERA), DialogInterface.BUTTON_NEGATIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The negative button opens this app's details page in system settings and still finishes
        // the screen.
        assertEquals("package:com.km.SelfiesCamera", settings.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDeniedDialogDismissesOrOpensSettings() {
        Host.grant(Manifest.permission.CAMERA);
        open();
        AlertDialog dialog = deny(9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(activity.getString(R.string.no_storage_permission), shadowOf(dialog).getMessage().toString());
        // Unlike the camera dialog, neither button of the storage dialog finishes the screen:
        // positive only dismisses it, and negative starts another activity.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = deny(9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
