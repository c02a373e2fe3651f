package com.k9.abstractsdk.out;

import com.k9.core.UpdateCallback;

/**
 * Once the update and notice checks let the game go on, the channel's init runs.
 */
class UpdateResultCallback implements UpdateCallback {

	final K9InitResultCallback resultCallback;

	UpdateResultCallback(K9InitResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	@Override
	public void onContinue() {
		resultCallback.sdk.judgeInit(resultCallback.activity, resultCallback.initCallback, resultCallback.useSplash);
	}
}
