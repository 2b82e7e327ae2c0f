/*
 * Button handler that advances the effect index by one, wrapping from the last
 * FrameAssets.thumbnailIds entry to 0, and applies that entry to the GPU preview unless a capture
 * is in progress.
 */
package com.km.selfiescamera.selfiepip;

import android.view.View;

import com.km.selfiescamera.selfiepip.common.FrameAssets;

class NextEffectClickListener implements View.OnClickListener {
    final PIPPhotoScreen screen;

    NextEffectClickListener(PIPPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!screen.capturing) {
            screen.effectIndex++;
            if (screen.effectIndex > FrameAssets.thumbnailIds.length - 1) {
                screen.effectIndex = 0;
            }
            screen.startFocusTimer(1);
            screen.gpuImageView.setEffectId(FrameAssets.thumbnailIds[screen.effectIndex]);
        }
    }
}
