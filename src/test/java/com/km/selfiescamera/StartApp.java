/*
 * Launches every launcher activity of the app under Robolectric, feeds it one camera frame, prints
 * the texts and images its screen shows and saves a PNG of it under target/screens. Permissions
 * and both cameras are set up before any activity is built, so each screen finds them when it
 * starts. For each activity the loop builds it, lets the main looper run, sends a preview frame
 * when the screen holds a camera, walks the view tree with collect, draws the decor view into a
 * bitmap and idles again before the next activity.
 */
package com.km.selfiescamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the host. This does the host's part and no more: it grants
 * the permissions, adds a back and a front camera, launches each launcher activity of the
 * manifest, hands it a camera frame, prints what each screen shows and writes a picture of it to
 * target/screens/. Left out of the tests; run with mvn test -Pstart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.grantAll();
        Host.addCameras();
        File screens = new File("target/screens");
        screens.mkdirs();
        // Only activities in that package that declare both MAIN and LAUNCHER come back, so an
        // activity without them is neither shown nor pictured.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.km.SelfiesCamera");
        for (ResolveInfo info : Host.app().getPackageManager().queryIntentActivities(launcher, 0)) {
            // The class must load and extend Activity; otherwise asSubclass or forName throws and
            // the whole run stops.
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            Host.idle(100);
            // Host.camera reads the activity's own field named camera by reflection, so an
            // activity without that field fails with an AssertionError; a null value only skips
            // the frame.
            Camera camera = Host.camera(activity);
            if (camera != null) {
                Host.sendFrame(camera);
            }
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            List<String> images = new ArrayList<>();
            collect(root, texts, images);
            System.out.println("== " + info.activityInfo.loadLabel(Host.app().getPackageManager()) + " (" + type.getName() + ")");
            System.out.println("   texts: " + texts);
            System.out.println("   images: " + images);
            // The decor view must already have a size from setup(), since createBitmap rejects a
            // width or height of zero.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File(screens, type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
            // Advancing the looper 2.1 s lets delayed callbacks posted by this screen run before
            // the next activity is built.
            Host.idle(2100);
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE ends the walk for its whole subtree,
     * so its children are skipped even when they are VISIBLE themselves.
     */
    private static void collect(View view, List<String> texts, List<String> images) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each text stays on one printed line; empty texts are left
            // out.
            texts.add(((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // An id that is not positive means the shadow recorded no resource, as for a drawable
            // made from a bitmap, so the entry is reported as "bitmap".
            int id = shadowOf(drawable).getCreatedFromResId();
            images.add(id > 0 ? view.getResources().getResourceEntryName(id) : "bitmap");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, images);
            }
        }
    }
}
