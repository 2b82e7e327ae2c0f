/*
 * Snackbar action that asks for the permissions again with request code 9, the same code
 * requestStoragePermission uses, so both requests report under one code.
 */
package com.km.selfiescamera.selfiepip;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {

    final Activity activity;

    final String[] permissions;

    final PIPPhotoScreen screen;


    StoragePermissionClickListener(PIPPhotoScreen screen, Activity activity, String[] permissions) {
        this.screen = screen;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(activity, permissions, 9);
    }
}
