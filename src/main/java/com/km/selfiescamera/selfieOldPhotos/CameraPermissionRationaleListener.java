/*
 * Serves as the action of the camera rationale snackbar: a tap asks the system again for the
 * permissions it was built with.
 */
package com.km.selfiescamera.selfieOldPhotos;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class CameraPermissionRationaleListener
        implements View.OnClickListener
{
    final SelfieOldPhotosActivity activity;
    final Activity permissionActivity;
    final String[] permissions;

    CameraPermissionRationaleListener(SelfieOldPhotosActivity selfieOldPhotosActivity, Activity permissionActivity, String[] permissions)
    {
        this.activity = selfieOldPhotosActivity;
        this.permissionActivity = permissionActivity;
        this.permissions = permissions;
    }

    public void onClick(View view)
    {
        // Request code 2 must match the camera branch of
        // SelfieOldPhotosActivity.onRequestPermissionsResult, which opens the camera on a grant.
        ActivityCompat.requestPermissions(permissionActivity, permissions, 2);
    }
}
