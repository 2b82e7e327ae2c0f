/*
 * Fetches frame packs for the fun-photo and magazine sets and caches them, unzipped, under the
 * app's external cache folder. Each load method first lists the extracted Frames folder. If it has
 * files, onSuccess is called at once with the pack folder; otherwise a DownloadTask fetches the
 * zip into that folder, extracts it beside the archive and reports the folder path. The list
 * methods return the extracted files or null, and each path helper creates its pack folder as a
 * side effect.
 */
package com.km.selfiescamera.selfiepip.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FrameDownloader {

    /**
     * AsyncTask that streams one URL into targetFile, unzips it into the file's parent and returns
     * that parent path, or null on any failure; progress and the final result reach the callback
     * on the UI thread, while offline and error reports are made from the background thread.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private File targetFile;
        private boolean showProgress = false;
        private ProgressDialog progressDialog;
        private Context context;
        private LoadCallback callback;

        public DownloadTask(Context context, LoadCallback callback, boolean showProgress, File targetFile) {
            this.targetFile = targetFile;
            this.context = context;
            this.callback = callback;
            this.showProgress = showProgress;
            // The dialog is built here so onPreExecute only has to show it; without showProgress
            // no dialog exists and the progress callbacks alone report state.
            if (this.showProgress) {
                progressDialog = new ProgressDialog(this.context);
                progressDialog.setMessage("Downloading...");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
            }
        }

        @Override
        protected void onPreExecute() {
            if (showProgress && progressDialog != null) {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Offline is decided before any connection is opened, so onOffline fires without
            // touching targetFile.
            if (isNetworkAvailable()) {
                try {
                    URL url = new URL(params[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // this will be useful so that you can show a typical 0-100%
                    // progress bar
                    int fileLength = connection.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(targetFile);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    // Progress is the percentage of the reported content length received so far: a
                    // 2048-byte file gives 50 after the first 1024-byte read and 100 after the
                    // second.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    // Extraction writes into the archive's own folder, which is where the list
                    // methods look for the FunPhoto or FunnyMagazine subfolders.
                    unzip(targetFile, targetFile.getParentFile());

                    // This folder path becomes the onSuccess argument.
                    return targetFile.getParentFile().getPath();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (targetFile != null && targetFile.exists()) {
                    }
                    // Any failure in download or extraction, including a damaged zip rethrown by
                    // unzip, ends here; onError runs on the worker thread, so implementations must
                    // not touch views directly, and null is returned so onSuccess is skipped.
                    callback.onError();
                }

            } else {
                // onOffline also runs on the worker thread.
                callback.onOffline();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The dialog exists only when showProgress was set, but the callback gets every
            // progress value regardless.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(values[0]);
            }
            if (callback != null) {
                callback.onProgress(values[0]);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {

            if (showProgress && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null result means onError or onOffline has already been called, so nothing more is
            // reported.
            if (result != null) {
                callback.onSuccess(result);

            }
            super.onPostExecute(result);
        }

        // checking network connection
        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing active network, or one that is not yet connected, counts as offline.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        // an entry must not resolve to a path outside the target folder
        private boolean isInsideFolder(File file, File folder) throws IOException {
            // The trailing separator makes both the folder itself and siblings sharing its name as
            // a prefix fail the check: with folder /c/frames, /c/frames/a.png passes,
            // /c/framesX/a.png fails, and an entry named ../a.png that resolves to /c/a.png fails.
            return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        }

        // unzip a zip file; a damaged archive throws, and the download counts as failed
        private void unzip(File zipFile, File targetFolder) throws IOException {
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[4096];

                String destDir = targetFolder.getPath() + File.separatorChar;

                while ((ze = zis.getNextEntry()) != null) {

                    if(ze.isDirectory()){
                        File dir = new File(destDir, ze.getName());
                        if(isInsideFolder(dir, targetFolder) && !dir.exists()){
                            dir.mkdirs();
                        }
                        Log.e("zip entry dir", "" + ze.getName());
                        continue;
                    }


                    File fmd = new File(destDir + ze.getName());
                    // File entries that resolve outside the target folder are skipped without
                    // failing the whole archive.
                    if (!isInsideFolder(fmd, targetFolder)) {
                        continue;
                    }
                    // Parents are created on demand because an archive may list a file before, or
                    // without, its directory entry.
                    if(fmd!=null && !fmd.getParentFile().exists()){
                        fmd.getParentFile().mkdirs();
                    }
                    try (FileOutputStream fout = new FileOutputStream(fmd)) {

                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the whole archive, so this loop copies exactly one entry.
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }

                        Log.e("zip entry file", "" + ze.getName());

                        fout.close();
                    }
                }

                zis.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so doInBackground reports onError instead of onSuccess.
                throw e;
            }
        }
    }

    /**
     * Receiver for load outcomes: onSuccess gets the pack folder path and onProgress a download
     * percentage.
     */
    public interface LoadCallback {
        void onSuccess(String path);
        void onOffline();
        void onError();
        void onProgress(int completed);
    }

    /**
     * Archive location under externalCache/dexatiframes; only its parent folder is used, as the
     * base for the fun-photo listings.
     */
    private File puzzleArchiveFile(Context context) {
        File target = new File(context.getExternalCacheDir().getPath()
                + File.separatorChar + "dexatiframes", "PuzzleFrames.zip");
        if(!target.getParentFile().exists()){
            target.getParentFile().mkdirs();
        }
        return target;
    }

    public void loadFunPhotoFrames(Context context, LoadCallback callback, boolean showProgress) {
        // A non-empty Frames folder counts as already downloaded, and Thumbnails is not checked.
        File[] files = listFunPhotoFrames(context);
        if (files != null && files.length > 0) {
            // On a cache hit, onSuccess runs synchronously on the caller's thread with the
            // dexatiframes folder path, before this method returns.
            callback.onSuccess(funPhotosArchiveFile(context).getParentFile().getPath());
        } else {
            String url = "https://backgrounds.example/FunPhoto.zip";

            new DownloadTask(context, callback, showProgress, funPhotosArchiveFile(context))
                    .execute(url);

        }
    }

    private File funPhotosArchiveFile(Context context) {
        File target = new File(context.getExternalCacheDir().getPath()
                + File.separatorChar + "dexatiframes", "FunPhotos.zip");
        if(!target.getParentFile().exists()){
            target.getParentFile().mkdirs();
        }
        return target;
    }

    /**
     * Reads dexatiframes/FunPhoto/Frames and returns null, never an empty array, when the folder
     * is missing or empty.
     */
    public File[] listFunPhotoFrames(Context context) {
        File target = new File(puzzleArchiveFile(context).getParentFile().getPath()
                + File.separatorChar + "FunPhoto", "Frames");
        if (target.exists()) {
            File[] results = target.listFiles();
            if (results != null && results.length > 0) {
                return results;
            }
        }
        return null;
    }
    /**
     * Reads dexatiframes/FunPhoto/Thumbnails under the same null-when-missing-or-empty rule.
     */
    public File[] listFunPhotoThumbnails(Context context) {
        File target = new File(puzzleArchiveFile(context).getParentFile().getPath()
                + File.separatorChar + "FunPhoto", "Thumbnails");
        if (target.exists()) {
            File[] results = target.listFiles();
            if (results != null && results.length > 0) {
                return results;
            }
        }
        return null;
    }

    /**
     * Same location as magazineTargetFile, externalCache/magazineframes/FunnyMagazine.zip; the
     * list methods use its parent.
     */
    private File magazineArchiveFile(Context context) {
        File target = new File(context.getExternalCacheDir().getPath()
                + File.separatorChar + "magazineframes", "FunnyMagazine.zip");
        if(!target.getParentFile().exists()){
            target.getParentFile().mkdirs();
        }
        return target;
    }

    public void loadMagazineFrames(Context context, LoadCallback callback,
                                   boolean showProgress) {
        File[] files = listMagazineFrames(context);
        if (files != null && files.length > 0) {
            callback.onSuccess(magazineTargetFile(context).getParentFile().getPath());
        } else {
            String url = "https://storage.example/temp/magazine/FunnyMagazine.zip";
            new DownloadTask(context, callback, showProgress, magazineTargetFile(context))
                    .execute(url);
        }
    }

    private File magazineTargetFile(Context context) {
        File target = new File(context.getExternalCacheDir().getPath()
                + File.separatorChar + "magazineframes", "FunnyMagazine.zip");
        if(!target.getParentFile().exists()){
            target.getParentFile().mkdirs();
        }
        return target;
    }

    /**
     * Reads magazineframes/FunnyMagazine/Frames and returns null when the folder is missing or
     * empty.
     */
    public File[] listMagazineFrames(Context context) {
        File target = new File(magazineArchiveFile(context).getParentFile().getPath()
                + File.separatorChar + "FunnyMagazine", "Frames");
        if (target.exists()) {
            File[] results = target.listFiles();
            if (results != null && results.length > 0) {
                return results;
            }
        }
        return null;
    }
    /**
     * Same rule for FunnyMagazine/Thumbnails, which the magazine listener adds to the screen.
     */
    public File[] listMagazineThumbnails(Context context) {
        File target = new File(magazineArchiveFile(context).getParentFile().getPath()
                + File.separatorChar + "FunnyMagazine", "Thumbnails");
        if (target.exists()) {
            File[] results = target.listFiles();
            if (results != null && results.length > 0) {
                return results;
            }
        }
        return null;
    }
}
