/*
 * Opens the update URL with an ACTION_VIEW intent from the SDK's activity. Failures, such as no
 * app being able to handle the link, are only printed, and the prompt is left open.
 */
package com.k9.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.k9.abstractsdk.out.K9Sdk;

class UpdateLinkClickListener implements View.OnClickListener {
	final UpdateChecker checker;
	final String url;

	UpdateLinkClickListener(UpdateChecker checker,String url) {
		this.checker = checker;
		this.url = url;
	}


	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			K9Sdk.getInstance().getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
