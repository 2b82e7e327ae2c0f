package com.km.selfiescamera.mapping;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Snackbar action that requests camera permission again. 2 must equal
 * MappingActivity.RC_HANDLE_CAMERA_PERM, or the result is ignored.
 */
class CameraPermissionClickListener implements View.OnClickListener {

    final MappingActivity activity2;
    final Activity activity;
    final String[] permissions;

    CameraPermissionClickListener(MappingActivity activity2, Activity activity, String[] permissions) {
        this.activity2 = activity2;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(activity,permissions, 2);
    }

}
