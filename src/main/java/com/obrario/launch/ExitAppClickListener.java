/*
 * Dialog button handler that finishes the given activity and then ends the whole process with
 * System.exit(0), so nothing after onClick runs.
 */
package com.obrario.launch;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitAppClickListener implements android.content.DialogInterface.OnClickListener {

    final Activity activity;

    ExitAppClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        System.exit(0);
    }
}
