package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

/**
 * Closes the storage-denied dialog and leaves the screen running.
 */
class DismissDialogListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    DismissDialogListener(SelfieOldPhotosActivity activity1)
    {
        activity = activity1;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
