/*
 * Positive button of the first-run notice: stores the perJugdeFirst flag so PermissionHelper.start
 * skips the notice later, then starts the permission check.
 */
package com.obrario.launch;

import android.content.DialogInterface;

import com.obrario.gamesdk.plugin.Utils;

class GrantFirstClickListener implements DialogInterface.OnClickListener {

    final PermissionHelper helper;

    GrantFirstClickListener(PermissionHelper helper) {
        this.helper = helper;
    }
    public void onClick(DialogInterface dialog, int which) {
        Utils.SpUtl.put(helper.activity, "perJugdeFirst", true);
        helper.checkAndRequest();

    }
}
