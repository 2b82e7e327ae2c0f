/*
 * OK button of the storage-refusal dialog. It only dismisses the dialog, so the user stays on the
 * camera screen.
 */
package com.km.selfiescamera.mapping;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MappingActivity activity;

    DismissDialogListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
