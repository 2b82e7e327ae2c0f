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

/**
 * Saves the filtered frame. It grabs the rendered image on the UI thread in onPreExecute, writes a
 * JPEG in the background, then reopens the camera in onPostExecute.
 */
class SavePhotoTask extends AsyncTask<Void, Void, Void>
{
    final SelfieOldPhotosActivity activity;
    Bitmap bitmap;
    ProgressDialog progressDialog;
    /** Set once the photo file is written; a failed write is told instead of the saved message. */
    boolean saved;

    SavePhotoTask(SelfieOldPhotosActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    protected Void doInBackground(Void v[])
    {
        return saveImage(v);
    }

    @Override
    protected void onPostExecute(Void v)
    {
        onSaved(v);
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
            // Captured before doInBackground starts, so the view is read on the UI thread.
            bitmap = activity.gpuImageView.capture();
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }

    protected Void saveImage(Void[] avoid)
    {
        // The frame is drawn into a new ARGB_8888 bitmap, and that copy is what gets compressed.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        File file = AppUtils.getImageDirectory();

        if(!file.exists())
        {
            file.mkdirs();
        }

        // The file name is "SelfieCamera" followed by the current milliseconds and ".jpg".
        String latestfilepath = (new StringBuilder()).append("SelfieCamera").append(System.currentTimeMillis()).append(".").append("jpg").toString();

        File file2 = new File(file, latestfilepath);
        try (FileOutputStream fileoutputstream = new FileOutputStream(file2))
        {
            // JPEG quality is 90 out of 100.
            bitmap2.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fileoutputstream);
            fileoutputstream.flush();
            fileoutputstream.close();
            // The media-scanner broadcast makes the new file appear in gallery apps.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(file2);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            saved = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    protected void onSaved(Void void1)
    {
        super.onPostExecute(void1);
        // The camera restart and the capturing reset happen only if the progress dialog is still
        // showing.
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
