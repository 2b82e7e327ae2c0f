/*
 * Ends the activity from a dialog button; it is the OK button of the dialog shown when camera
 * permission is refused.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

class ExitDialogListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    ExitDialogListener(SelfieOldPhotosActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
