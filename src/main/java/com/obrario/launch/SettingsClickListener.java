/*
 * Settings button of the storage-denied dialog; delegates to openAppSettings, whose result comes
 * back through onActivityResult with code 222.
 */
package com.obrario.launch;

import android.content.DialogInterface;

class SettingsClickListener implements DialogInterface.OnClickListener {

    final PermissionHelper helper;

    SettingsClickListener(PermissionHelper helper) {
        this.helper = helper;
    }

    public void onClick(DialogInterface dialog, int which) {
        helper.openAppSettings();
    }
}
