package com.k9.abstractsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http and https links in the page; any other scheme (a payment app's link) goes to the
 * system.
 */
public class HFShowWebViewClient extends WebViewClient {

	final Activity activity;

	public HFShowWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e("HFShow", "no app for " + url + ": " + e);
		}
		return true;
	}
}
