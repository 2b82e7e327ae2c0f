/*
 * Closes the dialog it is attached to and does nothing else; the activity uses it for the OK
 * button after storage permission is refused.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.content.DialogInterface;

class DismissDialogListener
        implements DialogInterface.OnClickListener
{
    final SelfieOldPhotosActivity activity;

    DismissDialogListener(SelfieOldPhotosActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
