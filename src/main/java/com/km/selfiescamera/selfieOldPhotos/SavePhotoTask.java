/*
 * Takes a snapshot of the filtered preview and saves it as a JPEG without blocking the UI.
 * onPreExecute runs on the UI thread: it marks the activity as capturing, shows a progress dialog
 * that cannot be cancelled and grabs the bitmap from the GPU view. saveImage runs in the
 * background, writes the file and asks the media scanner to index it. onSaved runs back on the UI
 * thread, closes the dialog, restarts the camera and reports the outcome, with the bitmap and
 * saved fields carrying state between these steps.
 */
package com.km.selfiescamera.selfieOldPhotos;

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

class SavePhotoTask extends AsyncTask<Void, Void, Void>
{
    final SelfieOldPhotosActivity activity;
    Bitmap bitmap;
    ProgressDialog progressDialog;
    /** Set once the photo file is written; a failed write is told instead of the saved message. */
    boolean saved;

    SavePhotoTask(SelfieOldPhotosActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return saveImage(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        onSaved(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        activity.capturing = true;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Capturing...");
        progressDialog.show();
        try
        {
            bitmap = activity.gpuImageView.capture();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    protected Void saveImage(Void[] params)
    {
        // Draws the capture onto a fresh ARGB_8888 bitmap of the same size and compresses that
        // copy.
        Bitmap snapshot = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        File directory = AppUtils.getImageDirectory();

        if(!directory.exists())
        {
            directory.mkdirs();
        }

        String fileName = "SelfieCamera" + System.currentTimeMillis() + ".jpg";

        File file = new File(directory, fileName);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // The scan broadcast lets the gallery list the new file; saved is set only after
            // compress and the broadcast have run without throwing.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            saved = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    protected void onSaved(Void result)
    {
        super.onPostExecute(result);
        // Dismissing the dialog, restarting the camera, showing the message and clearing capturing
        // all happen only while the dialog is still showing.
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
            activity.startCamera();
            if (!saved)
                Toast.makeText(activity, R.string.msg_save_failed, Toast.LENGTH_SHORT).show();
            else if (AdManager.isAdAvailable(activity.getApplication()))
                AdManager.showAd();
            else
                Toast.makeText(activity, R.string.msg_after_save, Toast.LENGTH_SHORT).show();
            activity.capturing = false;
        }
    }
}
