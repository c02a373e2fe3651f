/*
 * Forwards the role to the channel SDK once the platform's report has finished, whatever the
 * answer, so a platform failure does not stop the channel report.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.abstractsdk.interf.HttpResultCallback;

/**
 * Once the platform has the role, whatever it answered, the channel gets it too.
 */
class RoleHttpCallback implements HttpResultCallback {

	final K9Sdk sdk;
	final Activity activity;
	final K9RoleParams roleParams;
	final Boolean isCreateRole;

	RoleHttpCallback(K9Sdk sdk, Activity activity, K9RoleParams roleParams, Boolean isCreateRole) {
		this.sdk = sdk;
		this.activity = activity;
		this.roleParams = roleParams;
		this.isCreateRole = isCreateRole;
	}

	@Override
	public void onSuccess(String body) {
		toChannel();
	}

	@Override
	public void onFail(String errorMsg) {
		toChannel();
	}

	private void toChannel() {
		// When ikwSdk is null, only the platform receives the role.
		if (sdk.ikwSdk != null) {
			sdk.ikwSdk.collectData(activity, roleParams, isCreateRole);
		}
	}
}
