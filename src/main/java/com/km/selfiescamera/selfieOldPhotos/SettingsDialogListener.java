package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

import com.km.selfiescamera.AppUtils;

/**
 * Closes the storage-denied dialog and opens app settings. The screen stays running.
 */
class SettingsDialogListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    SettingsDialogListener(SelfieOldPhotosActivity activity1)
    {
        activity = activity1;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        AppUtils.openAppSettings(activity);
    }
}
