/*
 * Captures the filtered preview and stores it as a JPEG. onPreExecute runs on the UI thread: it
 * shows a progress dialog that cannot be cancelled, grabs the rendered frame from gpuImageView,
 * then releases the camera. doInBackground copies that frame into a new ARGB_8888 bitmap, writes
 * it under AppUtils.getImageDirectory and broadcasts a media-scan intent for the file.
 * onPostExecute reopens the camera, reapplies currentFilter and reports the outcome. capturing
 * stays true for the whole run, so the filter controls ignore input.
 */
package com.km.selfiescamera.mapping;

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

    final MappingActivity activity;
    ProgressDialog progressDialog;
    Bitmap bitmap;
    /** Set once the photo file is written; a failed write is told instead of the saved message. */
    boolean saved;

    SaveImageTask(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.capturing = true;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Capturing...");
        progressDialog.show();
        try {
            // The frame is grabbed first, while the preview is still running; releaseCamera then
            // stops the preview and the GPUImage camera.
            bitmap = activity.gpuImageView.capture();

            activity.releaseCamera();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The snapshot gets the captured frame's own width and height, and the frame is drawn onto
        // it at offset 0,0.
        Bitmap snapshot = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(snapshot);
        canvas.drawBitmap(bitmap, 0, 0, null);
        File direct = AppUtils.getImageDirectory();
        // The image directory is created on first use; a failed mkdirs shows up as an exception
        // when the stream opens.
        if (!direct.exists()) {
            direct.mkdirs();
        }

        // The millisecond timestamp gives each shot its own name, such as SelfieCamera plus the
        // current millis plus .jpg.
        String fileName = "SelfieCamera" + System.currentTimeMillis() + ".jpg";
        File file = new File(direct, fileName);

        // Try-with-resources closes the stream even if compress throws. Any exception in the block
        // leaves saved false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the JPEG scale of 0 to 100.
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();


            //refresh library for new image
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
            // Set only after the write and the scan broadcast both complete.
            saved = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Everything below runs only while the progress dialog from onPreExecute is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

            // The camera was released in onPreExecute, so it is reopened here. The current filter
            // comes back through the plain-filter-then-delay step.
            activity.startCamera();
            activity.applyFilterWithDelay(activity.currentFilter);

            // show this when there is no available ads
            if (!saved) {
                Toast.makeText(activity, R.string.msg_save_failed, Toast.LENGTH_SHORT).show();
            } else if(AdManager.isAdAvailable(activity.getApplication())) {
                AdManager.showAd();
            } else {
                Toast.makeText(activity, R.string.msg_after_save, Toast.LENGTH_SHORT).show();
            }

            // Cleared last, so a new shot or filter change is accepted only after the camera is
            // running again.
            activity.capturing = false;
        }
    }

}
