/*
 * OK button of the non-cancelable camera-refusal dialog in onRequestPermissionsResult. Pressing it
 * finishes MappingActivity.
 */
package com.km.selfiescamera.mapping;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final MappingActivity activity;

    FinishActivityListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
