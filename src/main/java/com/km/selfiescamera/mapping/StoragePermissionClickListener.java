package com.km.selfiescamera.mapping;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Snackbar action that requests storage permission again. 9 must equal
 * MappingActivity.RC_HANDLE_STORAGE_PERM, or the result is ignored.
 */
class StoragePermissionClickListener implements View.OnClickListener {

    final MappingActivity activity2;
    final Activity activity;
    final String[] permissions;

    StoragePermissionClickListener(MappingActivity activity2, Activity activity, String[] permissions) {
        this.activity2 = activity2;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(activity, permissions, 9);
    }

}
