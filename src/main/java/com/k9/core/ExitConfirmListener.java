package com.k9.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.k9.abstractsdk.out.K9GameExitCallback;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ExitHelper helper;
	final K9GameExitCallback callback;
	final Activity activity;

	ExitConfirmListener(ExitHelper helper,K9GameExitCallback callback,Activity activity) {
		this.helper = helper;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The game frees its resources first. After that the activity is finished and System.exit
		// ends the process, so nothing after it runs.
		callback.onGameDestroyResource();
		activity.finish();
		System.exit(0);
	}

}
