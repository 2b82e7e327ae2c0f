/*
 * Stores an activity, permission names and a request code, and on a click asks the system for
 * those permissions. The answer reaches that activity's onRequestPermissionsResult with the same
 * code.
 */
package com.km.selfiescamera;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * The action of a permission rationale: asks for the permissions again under requestCode.
 */
public class RequestPermissionListener implements View.OnClickListener {

    final Activity activity;
    final String[] permissions;
    final int requestCode;

    public RequestPermissionListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
