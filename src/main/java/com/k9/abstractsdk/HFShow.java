/*
 * Shows a full-screen web payment page for the URL in the launching Intent's "webPayUrl" extra,
 * under a 40dp square close view aligned to the right. onCreate builds the vertical layout, wires
 * the close click listener and the HFShowWebViewClient, and then loads the URL. Back first steps
 * through the web history; only when there is none does it report a cancel to the SDK's pay
 * callback and finish. onDestroy tears the web view down.
 */
package com.k9.abstractsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.k9.abstractsdk.out.K9Sdk;
import com.k9.abstractsdk.util.DisplayUtil;
import com.k9.abstractsdk.util.ReadyWebView;
import com.k9.abstractsdk.util.XXView;

public class HFShow extends Activity {

	private ReadyWebView readyWebView;

	@Override
	public void onBackPressed() {
		// Back stays inside the web view while it has history. Leaving the page counts as a
		// cancelled payment, so onPayCancel runs only on the final back, and only when a pay
		// callback is registered.
		if (readyWebView.canGoBack()) {
			readyWebView.goBack();
		} else {
			if (K9Sdk.getInstance().payCallback != null) {
				K9Sdk.getInstance().payCallback.onPayCancel();
			}
			finish();
		}
	}

	/**
	 * Created during field initialization with this Activity, before onCreate runs. It is attached
	 * to the web view only after the content view is set.
	 */
	private WebViewClient webViewClient = new HFShowWebViewClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String webPayUrl = getIntent().getStringExtra("webPayUrl");

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);

		XXView xxView = new XXView(this);
		// 40dp converted to pixels for both sides of the close view; for example, 120px at a
		// density of 3.
		int dp = DisplayUtil.dip2px(this, 40.0F);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				dp, dp);
		closeParams.gravity = Gravity.RIGHT;
		xxView.setLayoutParams(closeParams);
		linearLayout.addView(xxView);

		readyWebView = new ReadyWebView(this, null);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		readyWebView.setLayoutParams(webParams);
		linearLayout.addView(readyWebView);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(linearLayout, contentParams);

		xxView.setOnClickListener(new HFShowBackClickListener(this));
		readyWebView.setWebViewClient(webViewClient);
		// If the extra was absent, webPayUrl is null and is passed straight to loadUrl.
		readyWebView.loadUrl(webPayUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null after destroy makes a second pass a no-op. A throw from
		// destroy is swallowed so that teardown completes.
		if (readyWebView != null) {
			readyWebView.removeAllViews();
			try {
				readyWebView.destroy();
			} catch (Throwable ignored) {
			}
			readyWebView = null;
		}
	}

}
