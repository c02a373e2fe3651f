package com.obrario.launch;

import android.content.DialogInterface;

/**
 * Handles the positive button of the storage dialog. If mustRequest is set, it finishes with RESULT_OK;
 * otherwise it uses the delayed 0x42 finish.
 */
class ExitClickListener implements DialogInterface.OnClickListener {

    final PermissionHelper helper;

    ExitClickListener(PermissionHelper helper) {
        this.helper = helper;
    }

    public void onClick(DialogInterface dialog, int which) {
        if(helper.mustRequest){
            helper.finishSuccess();
        } else {
            helper.finishDelayed();
        }
    }
}
