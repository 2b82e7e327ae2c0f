/*
 * Download callback for the fun-photo set: on success it lists the extracted thumbnails, adds them
 * to the texture_layout row and hides the download button; offline and error outcomes are ignored.
 */
package com.km.selfiescamera.selfiepip;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.km.SelfiesCamera.R;
import com.km.selfiescamera.selfiepip.download.FrameDownloader;
import com.km.selfiescamera.selfiepip.thumbnails.ThumbnailLoader;

import java.io.File;

class FunFrameLoadListener implements FrameDownloader.LoadCallback {
    final PIPPhotoScreen screen;
    final FrameDownloader downloader;

    FunFrameLoadListener(PIPPhotoScreen screen, FrameDownloader downloader) {
        this.screen = screen;
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(String path) {
        // The path argument is unused; thumbnails come from the fixed cache folder, and
        // listFunPhotoThumbnails returns null when that folder is missing or empty.
        File[] thumbs = downloader.listFunPhotoThumbnails(screen.getApplicationContext());
        if (thumbs != null && thumbs.length > 0) {

            for (int i = 0; i < thumbs.length; i++) {
                Log.e("fun", "" + thumbs[i]);
            }

            ThumbnailLoader.addImageFiles(screen,
                    (LinearLayout) screen.findViewById(R.id.texture_layout),
                    screen, thumbs);
            // The button is hidden only when at least one thumbnail was added.
            screen.downloadImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgress(int completed) {
        Log.e("state fun", "progress " + completed);
    }
}
