package com.km.selfiescamera;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A button of a permission-denied dialog: it dismisses the dialog, opens the app's settings when
 * openSettings is set, and finishes the screen when finish is set.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final boolean openSettings;
    final boolean finish;

    public PermissionDialogListener(Activity activity, boolean openSettings, boolean finish) {
        this.activity = activity;
        this.openSettings = openSettings;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (openSettings) {
            AppUtils.openAppSettings(activity);
        }
        if (finish) {
            activity.finish();
        }
    }
}
