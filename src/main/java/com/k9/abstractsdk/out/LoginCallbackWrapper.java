package com.k9.abstractsdk.out;

import android.app.Activity;

/**
 * Takes the channel's login answer: a channel success is checked with the platform first.
 */
class LoginCallbackWrapper implements K9LoginCallback {

	final K9Sdk sdk;
	final K9LoginCallback gameCallback;
	final Activity activity;

	LoginCallbackWrapper(K9Sdk sdk, K9LoginCallback gameCallback, Activity activity) {
		this.sdk = sdk;
		this.gameCallback = gameCallback;
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(K9LoginResult result) {
		sdk.checkLogin(activity, result, gameCallback);
	}

	@Override
	public void onLoginFail(String msg) {
		gameCallback.onLoginFail(msg);
	}
}
