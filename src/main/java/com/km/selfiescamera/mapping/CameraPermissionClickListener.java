/*
 * Sends the camera request again with MappingActivity.RC_HANDLE_CAMERA_PERM, so
 * onRequestPermissionsResult takes its camera branch: it starts the camera on a grant or shows the
 * finish-or-settings dialog on a refusal.
 */
package com.km.selfiescamera.mapping;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Snackbar action that requests camera permission again.
 */
class CameraPermissionClickListener implements View.OnClickListener {

    final MappingActivity mappingActivity;
    final Activity activity;
    final String[] permissions;

    CameraPermissionClickListener(MappingActivity mappingActivity, Activity activity, String[] permissions) {
        this.mappingActivity = mappingActivity;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View v) {
        // The request goes through the activity field; where requestCameraPermission builds this
        // listener, both fields hold the same MappingActivity.
        ActivityCompat.requestPermissions(activity,permissions, MappingActivity.RC_HANDLE_CAMERA_PERM);
    }

}
