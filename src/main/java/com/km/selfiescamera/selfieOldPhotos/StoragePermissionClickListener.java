/*
 * Acts as the action of the storage rationale snackbar: a tap requests the stored permissions
 * again with code 9, which onRequestPermissionsResult routes to its storage branch, so the two
 * codes must stay equal.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class StoragePermissionClickListener
        implements View.OnClickListener
{
    final SelfieOldPhotosActivity activity;
    final Activity permissionActivity;
    final String[] permissions;

    StoragePermissionClickListener(SelfieOldPhotosActivity selfieOldPhotosActivity, Activity permissionActivity, String[] permissions)
    {
        this.activity = selfieOldPhotosActivity;
        this.permissionActivity = permissionActivity;
        this.permissions = permissions;
    }

    public void onClick(View view)
    {
        ActivityCompat.requestPermissions(permissionActivity, permissions, 9);
    }
}
