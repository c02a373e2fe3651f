/*
 * Forwards the web page's load progress, 0 to 100, straight to the notice dialog's progress bar.
 */
package com.k9.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeChromeClient extends WebChromeClient {
	final NoticeDialog dialog;

	NoticeChromeClient(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		 dialog.progressBar.setProgress(newProgress);
	}
}
