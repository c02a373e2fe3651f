/*
 * Handles the positive button of the update prompt. For a type 1 update it moves on to the notice,
 * or to onContinue when there is no notice. For a type 2 update it destroys the SDK, finishes the
 * activity and exits the process; other types do nothing.
 */
package com.k9.core;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.k9.abstractsdk.out.K9Sdk;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	final int updateType;
	final int noticeType;
	final String noticeUrl;

	UpdateClickListener(UpdateChecker checker,int updateType,int noticeType,String noticeUrl) {
		this.checker = checker;
		this.updateType = updateType;
		this.noticeType = noticeType;
		this.noticeUrl = noticeUrl;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (1 == updateType){
			if(0 != noticeType && !TextUtils.isEmpty(noticeUrl)) {
				NoticeDialog noticeDialog= new NoticeDialog(K9Sdk.getInstance().getContext(),2 == noticeType,noticeUrl,checker.callback);
				noticeDialog.show();
			} else if (null != checker.callback) {
				checker.callback.onContinue();
			}
		} else if(2 == updateType) {
			K9Sdk.getInstance().sdkDestroy();
			K9Sdk.getInstance().getContext().finish();
			System.exit(0);
		}
	}

}
