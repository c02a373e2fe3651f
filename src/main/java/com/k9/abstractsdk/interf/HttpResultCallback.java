package com.k9.abstractsdk.interf;

/**
 * Answer of HttpUtil.post, on the main thread.
 */
public interface HttpResultCallback {

	void onSuccess(String body);

	void onFail(String errorMsg);
}
