/*
 * "Go to settings" button of the camera-refusal dialog. It calls AppUtils.openAppSettings and then
 * finishes MappingActivity.
 */
package com.km.selfiescamera.mapping;

import android.content.DialogInterface;

import com.km.selfiescamera.AppUtils;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final MappingActivity activity;

    OpenSettingsListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openAppSettings(activity);
        activity.finish();
    }

}
