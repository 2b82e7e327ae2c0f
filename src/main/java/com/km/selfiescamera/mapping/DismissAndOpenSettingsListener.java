/*
 * Negative button of the storage-refusal dialog: it closes the dialog and calls
 * AppUtils.openAppSettings, but keeps MappingActivity open, unlike OpenSettingsListener.
 */
package com.km.selfiescamera.mapping;

import android.content.DialogInterface;

import com.km.selfiescamera.AppUtils;

class DismissAndOpenSettingsListener implements DialogInterface.OnClickListener {
    final MappingActivity activity;

    DismissAndOpenSettingsListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.openAppSettings(activity);
    }

}
