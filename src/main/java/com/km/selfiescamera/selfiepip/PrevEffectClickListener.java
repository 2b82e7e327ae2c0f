/*
 * Button handler that steps the effect index back by one, stopping at 0 rather than wrapping, and
 * applies the matching FrameAssets.thumbnailIds entry to the GPU preview unless a capture is in
 * progress.
 */
package com.km.selfiescamera.selfiepip;

import android.view.View;

import com.km.selfiescamera.selfiepip.common.FrameAssets;

class PrevEffectClickListener implements View.OnClickListener {
    final PIPPhotoScreen screen;

    PrevEffectClickListener(PIPPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!screen.capturing) {
            if (screen.effectIndex > 0) {
                screen.effectIndex--;
            } else {
                screen.effectIndex = 0;
            }
            screen.startFocusTimer(1);
            screen.gpuImageView.setEffectId(FrameAssets.thumbnailIds[screen.effectIndex]);
        }
    }
}
