package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

/**
 * OK on the camera-denied dialog: closes the screen, since it cannot run without the camera.
 */
class ExitDialogListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    ExitDialogListener(SelfieOldPhotosActivity activity1)
    {
        activity = activity1;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.finish();
    }
}
