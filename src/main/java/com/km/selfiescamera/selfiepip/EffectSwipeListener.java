/*
 * Swipe gestures step the screen's effect index through FrameAssets.thumbnailIds and apply the
 * chosen entry to the GPU preview; nothing changes while a capture is running.
 */
package com.km.selfiescamera.selfiepip;

import android.content.Context;

import com.km.selfiescamera.GestureListener;
import com.km.selfiescamera.selfiepip.common.FrameAssets;

class EffectSwipeListener extends GestureListener {
    final PIPPhotoScreen screen;

    EffectSwipeListener(PIPPhotoScreen screen, Context c) {
        super(c);
        this.screen = screen;
    }

    @Override
    public void onSwipeLeft() {
        if (!screen.capturing) {
            // Left swipes wrap: with 13 thumbnails, index 12 becomes 13, which exceeds 12, so the
            // index resets to 0.
            screen.effectIndex++;
            if (screen.effectIndex > FrameAssets.thumbnailIds.length - 1) {
                screen.effectIndex = 0;
            }
            screen.startFocusTimer(1);
            screen.gpuImageView.setEffectId(FrameAssets.thumbnailIds[screen.effectIndex]);
        }
    }

    @Override
    public void onSwipeRight() {
        if (!screen.capturing) {
            // Right swipes stop at 0 instead of wrapping to the last entry.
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
