/*
 * Gives HFShowOld the same link handling as HFShowWebViewClient.
 */
package com.k9.abstractsdk;

class HFShowOldWebViewClient extends HFShowWebViewClient {

	HFShowOldWebViewClient(HFShowOld activity) {
		super(activity);
	}
}
