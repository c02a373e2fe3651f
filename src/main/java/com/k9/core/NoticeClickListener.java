/*
 * Close-button handler for the notice dialog. In force-exit mode it dismisses the dialog, destroys
 * the SDK, finishes the SDK's activity and exits the process. Otherwise it dismisses the dialog
 * and lets the caller carry on through onContinue.
 */
package com.k9.core;

import android.view.View;

import com.k9.abstractsdk.out.K9Sdk;

class NoticeClickListener implements View.OnClickListener {
	final NoticeDialog dialog;
	final boolean isForceExit;
	final UpdateCallback callback;

	 NoticeClickListener(NoticeDialog dialog,boolean isForceExit,UpdateCallback callback) {
		this.dialog = dialog;
		this.isForceExit = isForceExit;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		if (isForceExit) {
			dialog.dismiss();
			K9Sdk.getInstance().sdkDestroy();
			K9Sdk.getInstance().getContext().finish();
			System.exit(0);
		} else {
			dialog.dismiss();
			callback.onContinue();
		}
	}


}
