/*
 * Drives PIPPhotoScreen as a user would, with taps, swipes, the timer, downloads and pause and
 * resume, and checks its fields, views, saved photos and the frame server's count. Before each
 * test, setUp registers two cameras, sets the screen's static cameraId to 1 and starts a
 * FrameServer, which tearDown stops. Each test grants its permissions before open() builds the
 * activity, because the screen reads them at start and asks for what is missing. The helpers open,
 * strip, download and photos work on the shared screen field.
 */
package com.km.selfiescamera.selfiepip;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.SelfiesCamera.R;
import com.km.gpuimage.FrameRenderer;
import com.km.selfiescamera.AppUtils;
import com.km.selfiescamera.selfiepip.common.FrameAssets;
import com.km.selfiescamera.selfiepip.download.FrameDownloader;
import com.km.testhost.BusyCamera;
import com.km.testhost.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.FrameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7 to 11 on the picture-in-picture screen, run as a user would, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PIPPhotoScreenTest {

    /**
     * served counts archive bodies sent in answer to GET, so tests compare it to how many fetches
     * they expect.
     */
    private FrameServer server;
    private PIPPhotoScreen screen;

    @Before
    public void setUp() throws Exception {
        Host.addCameras();
        // The field is static, so it is set before every test; id 1 is the front camera that
        // Host.addCameras registers.
        PIPPhotoScreen.cameraId = 1;
        // The port comes from http.proxyPort, so the JVM's HTTP traffic, and with it the screen's
        // downloads, reaches this server. parseInt throws if the property is not set.
        server = new FrameServer(Integer.parseInt(System.getProperty("http.proxyPort")),
                System.getProperty("frameserver.keystore"));
    }

    @After
    public void tearDown() throws Exception {
        // Closing the server socket also ends the server's accept loop.
        server.stop();
    }

    private void open() {
        screen = Robolectric.buildActivity(PIPPhotoScreen.class).setup().get();
        // The 100 ms on the main looper let work the screen posts during start run before the test
        // looks at it.
        Host.idle(100);
    }

    private LinearLayout strip() {
        return screen.findViewById(R.id.texture_layout);
    }

    /**
     * Passing a null owner reads the static field frameWidth. Tests compare it with fixed widths
     * to tell which frame image is loaded.
     */
    private static int frameWidth() {
        return Host.<Integer>field(FrameRenderer.class, null, "frameWidth");
    }

    @Test
    public void opensWithCameraThroughFrameRendererAndThirteenFrames() {
        Host.grant(Manifest.permission.CAMERA);
        open();
        // Granting only CAMERA is enough to open and start the preview.
        assertTrue(shadowOf(Host.camera(screen)).isPreviewing());
        Host.sendFrame(Host.camera(screen));
        // The renderer is taken from GPUImage's private field. Its imageWidth equals the preview
        // width only after the frame has gone through it.
        FrameRenderer renderer = Host.field(com.km.gpuimage.GPUImage.class, screen.gpuImageView.getGPUImage(), "frameRenderer");
        assertEquals(Host.camera(screen).getParameters().getPreviewSize().width, (int) Host.<Integer>field(FrameRenderer.class, renderer, "imageWidth"));
        assertEquals(FrameAssets.thumbnailIds.length, strip().getChildCount());
    }

    @Test
    public void onlyCameraIsFrontAtZero() {
        // This clears both cameras and leaves a single front one at id 0. Even though setUp asked
        // for id 1, the screen must open id 0.
        Host.onlyFrontCamera();
        Host.grant(Manifest.permission.CAMERA);
        open();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraHeldByAnotherAppLeavesScreenOpen() {
        Host.grant(Manifest.permission.CAMERA);
        open();
        assertNull(Host.camera(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void asksForCameraWhenMissing() {
        // With no permission granted, the first request the screen makes is for the camera.
        open();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void thumbnailArrowsAndSwipeChooseFrame() {
        Host.grantAll();
        open();
        // The seventh thumbnail selects frame index 6.
        strip().getChildAt(6).performClick();
        assertEquals(6, screen.effectIndex);
        assertEquals(385, frameWidth());

        screen.findViewById(R.id.imageview_next).performClick();
        assertEquals(7, screen.effectIndex);
        assertEquals(235, frameWidth());
        // The next button shows its selected image for less than 510 ms: it is still selected
        // after 10 ms and back to normal after another 500 ms.
        Host.idle(10);
        assertEquals(R.drawable.btn_next_selected, shadowOf(screen.nextImageView.getDrawable()).getCreatedFromResId());
        Host.idle(500);
        assertEquals(R.drawable.btn_next_normal, shadowOf(screen.nextImageView.getDrawable()).getCreatedFromResId());

        // Host.swipe moves from centre minus dx/2 to centre plus dx/2 in 40 ms. A positive dx is a
        // rightward swipe and steps back from 7 to 6; -300 steps forward again.
        Host.swipe(screen.gpuImageView, 300);
        assertEquals(6, screen.effectIndex);
        Host.swipe(screen.gpuImageView, -300);
        assertEquals(7, screen.effectIndex);
    }

    @Test
    public void frameIndexStopsAtFirstAndWrapsAfterLast() {
        Host.grantAll();
        open();
        // Previous at index 0 stays at 0 instead of wrapping. Next from the last thumbnail wraps
        // to 0, where the width is 247.
        screen.findViewById(R.id.imageview_prev).performClick();
        assertEquals(0, screen.effectIndex);
        strip().getChildAt(12).performClick();
        screen.findViewById(R.id.imageview_next).performClick();
        assertEquals(0, screen.effectIndex);
        assertEquals(247, frameWidth());
    }

    @Test
    public void categoryButtonsToggleBarAndRefillStrip() {
        Host.grantAll();
        open();
        View bar = screen.findViewById(R.id.bottombar);
        ImageView magazine = screen.findViewById(R.id.magazineButton);
        // The magazine button toggles the bar. The first tap shows it with the selected icon, the
        // magazine previews and the download button, the second hides it and restores the normal
        // icon, and the third shows it again.
        magazine.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(R.drawable.btn_magazine_selected, shadowOf(magazine.getDrawable()).getCreatedFromResId());
        assertEquals(FrameAssets.magazinePreviewIds.length, strip().getChildCount());
        assertEquals(View.VISIBLE, screen.downloadImageView.getVisibility());
        magazine.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(R.drawable.btn_magazine_normal, shadowOf(magazine.getDrawable()).getCreatedFromResId());
        magazine.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Funny keeps the bar open, puts the magazine icon back to normal and fills the strip with
        // the bundled frame previews.
        screen.findViewById(R.id.funnyButton).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(R.drawable.btn_magazine_normal, shadowOf(magazine.getDrawable()).getCreatedFromResId());
        assertEquals(FrameAssets.framePreviewIds.length, strip().getChildCount());

        screen.findViewById(R.id.dreamyButton).performClick();
        // Dreamy fills the strip with the reordered thumbnails and hides the download button.
        assertEquals(FrameAssets.reorderedThumbnailIds.length, strip().getChildCount());
        assertEquals(View.GONE, screen.downloadImageView.getVisibility());
    }

    @Test
    public void tapOnBundledPreviewLeavesFrameAsItWas() {
        Host.grantAll();
        open();
        // Frame 6 is chosen first, so the unchanged index and width show that tapping a bundled
        // preview in the funny strip changed nothing.
        strip().getChildAt(6).performClick();
        screen.findViewById(R.id.funnyButton).performClick();
        strip().getChildAt(0).performClick();
        assertEquals(6, screen.effectIndex);
        assertEquals(385, frameWidth());
        assertFalse(screen.isFinishing());
    }

    /**
     * Chooses the category first because the download button fetches the archive of the category
     * being shown.
     */
    private void download(int category) {
        screen.findViewById(category).performClick();
        screen.downloadImageView.performClick();
    }

    @Test
    public void downloadButtonFetchesUnzipsAndShowsEachArchive() {
        Host.grantAll();
        open();
        download(R.id.funnyButton);
        // The download runs in the background. The download button going away marks its end, and
        // Host.waitFor gives up after 10 s.
        Host.waitFor(() -> screen.downloadImageView.getVisibility() == View.GONE);
        // The strip and the files on disk both hold one entry per frame in the served archive,
        // three in each.
        assertEquals(FrameServer.FRAMES_PER_ARCHIVE, strip().getChildCount());
        assertEquals(FrameServer.FRAMES_PER_ARCHIVE, new FrameDownloader().listFunPhotoFrames(screen).length);

        download(R.id.magazineButton);
        Host.waitFor(() -> screen.downloadImageView.getVisibility() == View.GONE);
        assertEquals(FrameServer.FRAMES_PER_ARCHIVE, strip().getChildCount());
        assertEquals(FrameServer.FRAMES_PER_ARCHIVE, new FrameDownloader().listMagazineFrames(screen).length);
        // FrameDownloader opens each address twice: once to connect, once to read.
        assertEquals(4, server.served);
    }

    /**
     * The progress dialog is captured right after the tap so the test can wait for it to close.
     * After that the button is still visible, the strip still holds the bundled previews and no
     * thumbnails were stored.
     */
    private void assertDownloadLeavesScreen() {
        download(R.id.funnyButton);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !progress.isShowing());
        Host.idle(100);
        assertEquals(View.VISIBLE, screen.downloadImageView.getVisibility());
        assertEquals(FrameAssets.framePreviewIds.length, strip().getChildCount());
        assertEquals(null, new FrameDownloader().listFunPhotoThumbnails(screen));
    }

    @Test
    public void offlineOrServerDownLeavesScreenAsItWas() throws Exception {
        Host.grantAll();
        open();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline. A served count of 0
        // shows that no request went out.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertDownloadLeavesScreen();
        assertEquals(0, server.served);

        // A fresh screen gets Wi-Fi back, using the network info from the first screen's manager.
        // Stopping the server makes the connection fail, which must leave the screen as it was.
        open();
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        server.stop();
        assertDownloadLeavesScreen();
    }

    @Test
    public void framesAlreadyDownloadedAreNotFetchedAgain() throws Exception {
        Host.grantAll();
        open();
        // One file already in the frames folder under the external cache counts as frames already
        // downloaded.
        File frames = new File(screen.getExternalCacheDir(), "dexatiframes/FunPhoto/Frames");
        frames.mkdirs();
        new FileOutputStream(new File(frames, "kept.png")).close();
        final String[] success = new String[1];
        new FrameDownloader().loadFunPhotoFrames(screen, new FrameDownloader.LoadCallback() {
            public void onSuccess(String path) { success[0] = path; }
            public void onOffline() { }
            public void onError() { }
            public void onProgress(int completed) { }
        }, false);
        // Success reports the cache root of the frames, and a served count of 0 shows nothing was
        // fetched.
        assertEquals(new File(screen.getExternalCacheDir(), "dexatiframes").getPath(), success[0]);
        assertEquals(0, server.served);
    }

    @Test
    public void zipEntriesLeavingTheTargetFolderAreSkipped() throws Exception {
        // The private unzip method is reached by reflection, so no permission or server is needed
        // for this test.
        open();
        File target = new File(screen.getCacheDir(), "unzip");
        target.mkdirs();
        File zip = new File(screen.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Resolved against target, "../escaped.txt" would land directly in the cache dir,
            // which is where the test looks for it.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
            out.putNextEntry(new ZipEntry("inside/kept.txt"));
            out.write(2);
        }
        Class<?> task = Class.forName(FrameDownloader.class.getName() + "$DownloadTask");
        Constructor<?> constructor = task.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        // The arguments follow the first declared constructor's parameters, with the
        // FrameDownloader first, no callback and the zip file.
        Object instance = constructor.newInstance(new FrameDownloader(), screen, null, false, zip);
        Method unzip = task.getDeclaredMethod("unzip", File.class, File.class);
        unzip.setAccessible(true);
        unzip.invoke(instance, zip, target);
        assertTrue(new File(target, "inside/kept.txt").exists());
        assertFalse(new File(screen.getCacheDir(), "escaped.txt").exists());
    }

    private File[] photos() {
        // Only files named SelfieCamera, then digits, then .jpg count. listFiles gives null when
        // the folder is missing, which counts as no photos.
        File[] files = AppUtils.getImageDirectory().listFiles((dir, name) -> name.matches("SelfieCamera\\d+\\.jpg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void timerAndShutterSavePhoto() {
        Host.grantAll();
        open();
        Host.sendFrame(Host.camera(screen));
        // The shutter saves right away. The toast marks the end of the save, and the preview is
        // running again 100 ms later.
        screen.findViewById(R.id.imgViewSave).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, photos().length);
        assertEquals(screen.getString(R.string.msg_after_save), ShadowToast.getTextOfLatestToast());
        Host.idle(100);
        assertTrue(shadowOf(Host.camera(screen)).isPreviewing());

        ShadowToast.reset();
        screen.findViewById(R.id.imgTimer).performClick();
        // One tap on the timer sets a 3 s countdown. No photo exists 2 s after the shot, and the
        // second photo appears after a further 2.1 s.
        assertEquals("3s", screen.timerNotificationView.getText().toString());
        Host.withText(screen, "Shot").performClick();
        Host.idle(2000);
        assertEquals(1, photos().length);
        Host.idle(2100);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(2, photos().length);
    }

    @Test
    public void leavingDuringCountdownTakesPhotoOnReturn() {
        Host.grantAll();
        // The controller is kept so the test can pause and resume the screen.
        ActivityController<PIPPhotoScreen> controller = Robolectric.buildActivity(PIPPhotoScreen.class).setup();
        screen = controller.get();
        Host.sendFrame(Host.camera(screen));
        screen.findViewById(R.id.imgTimer).performClick();
        Host.withText(screen, "Shot").performClick();
        Host.idle(1000);
        // Pausing 1 s into the countdown releases the camera, and no photo is taken while paused.
        // After resume the countdown runs again and a photo is saved.
        controller.pause();
        Host.idle(4100);
        assertEquals(0, photos().length);
        assertNull(Host.camera(screen));
        controller.resume();
        Host.idle(4100);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, photos().length);
    }

    @Test
    public void shutterAsksForStorageWhenMissing() {
        // With CAMERA only, the shutter asks for storage before it saves.
        Host.grant(Manifest.permission.CAMERA);
        open();
        Host.withText(screen, "Shot").performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void switchCameraOpensTheOther() {
        Host.grantAll();
        open();
        // The screen starts on front id 1, so switching opens back id 0 and starts its preview.
        screen.findViewById(R.id.imageButtonSwitchCamera).performClick();
        Host.idle(100);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(Host.camera(screen));
        assertTrue(shadowOf(Host.camera(screen)).isPreviewing());
    }
}
