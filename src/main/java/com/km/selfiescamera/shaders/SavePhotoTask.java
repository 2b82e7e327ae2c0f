/*
 * Saves the shown preview for ShaderActivity across threads. onPreExecute, on the UI thread,
 * captures the bitmap, shows a dialog that cannot be cancelled and releases the camera.
 * doInBackground writes the JPEG and asks the media scanner to index it. onPostExecute dismisses
 * the dialog, restarts the camera, reports the result and clears capturing.
 */
package com.km.selfiescamera.shaders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.km.SelfiesCamera.R;
import com.km.selfiescamera.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures the shown picture, releases the camera while the JPEG is written and scanned, then
 * reopens it.
 */
class SavePhotoTask extends AsyncTask<Void, Void, Void> {
    final ShaderActivity activity;
    ProgressDialog progressDialog;
    Bitmap bitmap;
    /** Set once the photo file is written; a failed write is told instead of the saved message. */
    boolean saved;

    SavePhotoTask(ShaderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Setting this here as well as in the shutter tap makes filter steps and further captures
        // wait for the save.
        activity.capturing = true;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Capturing...");
        progressDialog.show();
        try {
            // The capture runs before the release below, because the release stops the preview.
            bitmap = activity.previewView.capture();
        } catch (InterruptedException e) {
            // When interrupted, bitmap stays null. compress then throws in the background, the
            // catch there logs it, and saved stays false.
            Log.e("ShaderActivity", e.toString());
        }
        activity.releaseCamera();
    }

    @Override
    protected Void doInBackground(Void... params) {
        File directory = AppUtils.getImageDirectory();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The millisecond time in the name gives each photo its own file.
        File file = new File(directory, "SelfieCamera" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
            saved = true;
        } catch (Exception e) {
            Log.e("ShaderActivity", e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // If the dialog is no longer showing, nothing here runs, so the camera stays released and
        // capturing stays true.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            activity.startCamera();
            if (!saved) {
                Toast.makeText(activity, R.string.msg_save_failed, Toast.LENGTH_SHORT).show();
            } else if (AdManager.isAdAvailable(activity.getApplication())) {
                AdManager.showAd();
            } else {
                Toast.makeText(activity, R.string.msg_after_save, Toast.LENGTH_SHORT).show();
            }
            activity.capturing = false;
        }
    }
}
