/*
 * Receives the result of the begin_info request sent by K9Sdk.rhInit. A failed request still
 * proceeds to judgeInit with the stored activity, callback and splash flag. A successful response
 * goes to UpdateChecker, paired with an UpdateResultCallback built around this object, whose
 * fields are package-visible.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.core.UpdateChecker;

class K9InitResultCallback implements HttpResultCallback {

	final K9Sdk sdk;
	final Activity activity;
	final K9InitCallback initCallback;
	final boolean useSplash;

	K9InitResultCallback(K9Sdk sdk, Activity activity, K9InitCallback initCallback, boolean useSplash) {
		this.sdk = sdk;
		this.activity = activity;
		this.initCallback = initCallback;
		this.useSplash = useSplash;
	}

	@Override
	public void onFail(String errorMsg) {
		sdk.judgeInit(activity, initCallback, useSplash);

	}

	@Override
	public void onSuccess(String result) {
		new UpdateChecker(new UpdateResultCallback(this)).handleUpdateResponse(result);
	}

}
