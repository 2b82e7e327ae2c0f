/*
 * Static drawable and label tables for frames, effect thumbnails, previews and effect icons; the
 * effect listeners index thumbnailIds directly, so its length bounds the effect index.
 */
package com.km.selfiescamera.selfiepip.common;

import com.km.SelfiesCamera.R;

public class FrameAssets {
    /**
     * frameNames and frameIds are parallel arrays of seven, so one index gives a label and its
     * frame drawable.
     */
    public static final String[] frameNames = new String[]{
            "Black and White",
            "Old Photo",
            "Sepia",
            "Amaro",
            "Lomo-Fi",
            "EarlyBird",
            "Original"
    };
    public static final int[] frameIds = new int[]{
            R.drawable.frame7,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame4,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame1
    };
    /**
     * Thirteen entries, so the effect index runs from 0 to 12 and wraps back to 0 after 12.
     */
    public static final int[] thumbnailIds = new int[]{
            R.drawable.thumb_frame1,
            R.drawable.thumb_frame2,
            R.drawable.thumb_frame3,
            R.drawable.thumb_frame4,
            R.drawable.thumb_frame5,
            R.drawable.thumb_frame6,
            R.drawable.thumb_frame7,
            R.drawable.thumb_frame8,
            R.drawable.thumb_frame9,
            R.drawable.thumb_frame10,
            R.drawable.thumb_frame11,
            R.drawable.thumb_frame12,
            R.drawable.thumb_frame13
    };


    /**
     * Thumbnails in the same frame order as frameIds, so position i shows the thumbnail for
     * frameIds[i]; for example, index 0 pairs frame7 with thumb_frame7.
     */
    public static final int[] reorderedThumbnailIds = new int[]{
            R.drawable.thumb_frame7,
            R.drawable.thumb_frame5,
            R.drawable.thumb_frame6,
            R.drawable.thumb_frame4,
            R.drawable.thumb_frame2,
            R.drawable.thumb_frame3,
            R.drawable.thumb_frame1
    };

    /**
     * Two preview images each for frames and magazines.
     */
    public static final int[] framePreviewIds = new int[]{
            R.drawable.ic_frame_1_pre,
            R.drawable.ic_frame_2_pre
    };
    public static final int[] magazinePreviewIds = new int[]{
            R.drawable.ic_magazine_1_pre,
            R.drawable.ic_magazine_2_pre
    };
    public static final int[] effectIcons = new int[]{
            R.drawable.effect_blure_normal,
            R.drawable.effect_blackandwhite_normal,
            R.drawable.effect_oldphoto_normal,
            R.drawable.effect_sepia_normal
    };
}
