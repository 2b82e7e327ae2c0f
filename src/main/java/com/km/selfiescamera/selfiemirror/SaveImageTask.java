/*
 * Saves the mirror screen's current filtered preview as a JPEG photo without blocking the UI.
 * onPreExecute raises the activity's capturing flag, shows a progress dialog the user cannot
 * cancel, and grabs the bitmap from the GPU view on the UI thread. doInBackground copies the
 * bitmap, writes it to the photo directory and asks the media scanner to index the file.
 * onPostExecute closes the dialog, reopens the camera, shows an ad or a toast, and clears the
 * flag.
 */
package com.km.selfiescamera.selfiemirror;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.km.SelfiesCamera.R;
import com.km.selfiescamera.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

class SaveImageTask extends AsyncTask<Void, Void, Void> {

    ProgressDialog progressDialog;

    final MirrorSelfieActivity activity;

    Bitmap bitmap;

    /** Set once the photo file is written; a failed write is told instead of the saved message. */
    boolean saved;

    SaveImageTask(MirrorSelfieActivity mirrorSelfieActivity) {

        super();
        activity = mirrorSelfieActivity;
    }

    @Override
    protected void onPreExecute() {
        // Raised before the capture starts and cleared again in onPostExecute.
        activity.capturing = true;
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Capturing...");
        progressDialog.show();
        try {
            // The capture runs here on the UI thread, before doInBackground starts, so the
            // background step only works on a finished bitmap. An interrupted capture is only
            // printed.
            bitmap = activity.gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The capture is drawn into a new ARGB_8888 bitmap of the same size, so the file is
        // written from a separate copy in that pixel format.
        Bitmap snapshot = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(snapshot);
        c.drawBitmap(bitmap, 0f, 0f, null);

        File f = AppUtils.getImageDirectory();
        if (!f.exists()) {
            f.mkdirs();
        }

        // The millisecond timestamp gives each save its own file name.
        String fileName = "SelfieCamera" + System.currentTimeMillis() + ".jpg";
        File file = new File(f, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 90. The stream is flushed and closed before the
            // scanner broadcast, so the scanner sees a complete file. A failure is printed, and
            // onPostExecute says that the photo was not saved.
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
            saved = true;
        } catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The camera is reopened after the save. An available ad takes the place of the
            // confirmation toast.
            activity.openCamera();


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
