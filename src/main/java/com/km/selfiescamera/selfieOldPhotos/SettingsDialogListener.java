/*
 * Closes the storage-refusal dialog and opens the app's settings screen through
 * AppUtils.openAppSettings, leaving this activity open behind it.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

import com.km.selfiescamera.AppUtils;

class SettingsDialogListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    SettingsDialogListener(SelfieOldPhotosActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        AppUtils.openAppSettings(activity);
    }
}
