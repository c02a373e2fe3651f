package com.k9.abstractsdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView with JavaScript and DOM storage on, as the pay and notice pages need. */
public class ReadyWebView extends WebView {

	public ReadyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}
}
