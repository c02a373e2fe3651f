/*
 * Pay's outcomes sent back to the game: a failure with a message, or a cancel.
 */
package com.k9.abstractsdk.out;

public interface K9PayCallback {

	void onPayFail(String msg);

	void onPayCancel();
}
