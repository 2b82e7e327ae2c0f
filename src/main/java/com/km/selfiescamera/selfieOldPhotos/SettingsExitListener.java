/*
 * Opens the app's settings screen and then finishes the activity; it backs the settings button of
 * the camera-refusal dialog, where the screen closes with either choice.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

import com.km.selfiescamera.AppUtils;

class SettingsExitListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    SettingsExitListener(SelfieOldPhotosActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.openAppSettings(activity);
        activity.finish();
    }
}
