/*
 * Click handler that asks the system for the stored permissions on behalf of the given activity,
 * so the permission dialog is shown for that activity.
 */
package com.km.selfiescamera.shaders;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class PermissionRequestListener implements View.OnClickListener {
    final ShaderActivity shaderActivity;
    final Activity activity;
    final String[] permissions;

    PermissionRequestListener(ShaderActivity shaderActivity, Activity activity, String[] permissions) {
        this.shaderActivity = shaderActivity;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View view) {
        // The user's answer comes back to that activity's onRequestPermissionsResult tagged with
        // request code 2, so that handler must check for 2.
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
