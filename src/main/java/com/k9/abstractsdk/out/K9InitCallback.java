/*
 * Receives init's outcome; a failure carries a readable message.
 */
package com.k9.abstractsdk.out;

public interface K9InitCallback {

	void onInitSuccess();

	void onInitFail(String msg);
}
