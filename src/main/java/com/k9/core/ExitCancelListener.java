/*
 * Dialog button handler that reports a declined exit by calling the callback's cancelExit and does
 * nothing else.
 */
package com.k9.core;

import android.content.DialogInterface;

import com.k9.abstractsdk.out.K9GameExitCallback;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final ExitHelper helper;
	final K9GameExitCallback callback;

	ExitCancelListener(ExitHelper helper,K9GameExitCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.cancelExit();
	}

}
