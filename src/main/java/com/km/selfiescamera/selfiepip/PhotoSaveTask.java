/*
 * Saves the current GPU preview as a JPEG in three stages. The UI-thread pre-step flags the screen
 * as capturing, shows a blocking dialog, grabs the frame and releases the camera. The background
 * step writes the file and asks the media scanner to index it. The post-step reopens the camera,
 * reports the outcome and clears the capturing flag, which is what makes the effect listeners
 * ignore input during a save.
 */
package com.km.selfiescamera.selfiepip;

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

class PhotoSaveTask extends AsyncTask<Void, Void, Void> {

    final PIPPhotoScreen screen;
    ProgressDialog progressDialog;
    Bitmap bitmap;
    /** Set once the photo file is written; a failed write is told instead of the saved message. */
    boolean saved;

    PhotoSaveTask(PIPPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        screen.capturing = true;
        progressDialog = new ProgressDialog(screen);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Capturing...");
        progressDialog.show();

        try {
            bitmap = screen.gpuImageView.capture();
            screen.releaseCamera();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Create a mutable image
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Canvas to edit the image
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);


        File photoDir = AppUtils.getImageDirectory();
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Names carry the current time in milliseconds, e.g. SelfieCamera1234.jpg, so successive
        // saves get distinct files instead of overwriting.
        String fName = "SelfieCamera" + System.currentTimeMillis() + ".jpg";
        File target = new File(photoDir, fName);
        try (FileOutputStream fos = new FileOutputStream(target)) {
            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            Intent i = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            i.setData(Uri.fromFile(target));
            // The scan broadcast makes the new file visible to gallery apps, and it is sent only
            // after the file was written.
            screen.sendBroadcast(i);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // All post-save work, including reopening the camera and clearing capturing, happens only
        // while the dialog is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            screen.openCamera();
            // A failed write shows the failure toast; otherwise an available ad is shown in place
            // of the saved toast.
            if (!saved) {
                Toast.makeText(screen, R.string.msg_save_failed, Toast.LENGTH_SHORT).show();
            } else if(AdManager.isAdAvailable(screen.getApplication())){
                AdManager.showAd();
            }else{
                Toast.makeText(screen, R.string.msg_after_save, Toast.LENGTH_SHORT).show();
            }

            screen.capturing = false;
        }
    }
}
