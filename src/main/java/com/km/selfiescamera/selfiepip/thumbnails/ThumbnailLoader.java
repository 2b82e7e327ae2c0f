/*
 * Builds a strip of tappable thumbnails in a LinearLayout, from drawable ids or from image files.
 * The strip is cleared first, so a repeated call replaces the thumbnails instead of appending.
 * Both paths use addThumbnail for sizing and adding views. They differ in what a tap reports: the
 * resource id itself, or the file's index in the array.
 */
package com.km.selfiescamera.selfiepip.thumbnails;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.selfiescamera.selfiepip.common.EffectListener;

import java.io.File;

/**
 * Fills the frame strip with one thumbnail per item, in place of what it showed.
 */
public class ThumbnailLoader {

    /**
     * Bundled thumbnails: a tap hands the thumbnail's drawable id to onIndexChanged.
     */
    public static void addImageResources(Context context, LinearLayout layout, final EffectListener listener, int[] ids) {
        layout.removeAllViews();
        for (final int id : ids) {
            ImageView thumbnail = addThumbnail(context, layout);
            thumbnail.setImageResource(id);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onIndexChanged(id);
                }
            });
        }
    }

    /**
     * Downloaded thumbnails: a tap hands the thumbnail's position to onIndexReset.
     */
    public static void addImageFiles(Context context, LinearLayout layout, final EffectListener listener, File[] files) {
        layout.removeAllViews();
        for (int i = 0; i < files.length; i++) {
            // The loop index is copied into a final local so each click handler keeps its own
            // position.
            final int position = i;
            ImageView thumbnail = addThumbnail(context, layout);
            // If a file cannot be decoded, BitmapFactory returns null and that thumbnail shows no
            // image.
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(files[i].getPath()));
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onIndexReset(position);
                }
            });
        }
    }

    private static ImageView addThumbnail(Context context, LinearLayout layout) {
        ImageView thumbnail = new ImageView(context);
        // 64 dp converted to pixels: at density 2.0 each thumbnail is 128 by 128 pixels. The
        // margins of 4 are raw pixels, not dp.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(thumbnail, params);
        return thumbnail;
    }
}
