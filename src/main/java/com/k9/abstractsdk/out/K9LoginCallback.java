/*
 * Receives login's outcome: the account on success, a message otherwise.
 */
package com.k9.abstractsdk.out;

public interface K9LoginCallback {

	void onLoginSuccess(K9LoginResult result);

	void onLoginFail(String msg);
}
