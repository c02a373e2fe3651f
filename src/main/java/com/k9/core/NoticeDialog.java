/*
 * Full-screen dialog that the user cannot cancel, showing a web page in a square white panel. A
 * thin progress bar sits above the page, and a translucent close label is pinned over the page's
 * top-right corner. The constructor creates the chrome client first, then setupWindow builds the
 * view tree, sizes the window, wires the close label to NoticeClickListener and starts loading the
 * URL. NoticeChromeClient reaches back into the package-visible progressBar field to report load
 * progress.
 */
package com.k9.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k9.abstractsdk.util.DisplayUtil;
import com.k9.abstractsdk.util.ReadyWebView;

public class NoticeDialog extends Dialog {
	private TextView closeButton;
	/**
	 * Package-visible so NoticeChromeClient can update it; it is assigned in createContentView.
	 */
	ProgressBar progressBar;
	private ReadyWebView webView;
	private WebChromeClient chromeClient ;


	public NoticeDialog(Context context,boolean isForceExit,String url ,UpdateCallback callback) {
		super(context);

		// Created before setupWindow runs, because createContentView hands this field to the web
		// view.
		chromeClient = new NoticeChromeClient(this);

		setupWindow(context,isForceExit,url,callback);
	}



	private void setupWindow(Context context,final boolean isForceExit,String url,final UpdateCallback callback) {
		Window window = null;
		View contentView = null;


		// Android requires window features to be requested before any content is set on the
		// window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = this.getWindow();
		// 全屏
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The back key and outside touches cannot close the dialog, so it closes through the close
		// label's handler.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		contentView = createContentView(context);

		window.setContentView(contentView);

		// 计算宽高
		Point point = new Point();
		window.getWindowManager().getDefaultDisplay().getSize(point);
		WindowManager.LayoutParams params = window.getAttributes();
		int windowMarginpx10dp = DisplayUtil.dip2px(context, 10);
		// Both sides use the shorter screen dimension minus 10dp, giving a square. For example, on
		// a 1920x1080 screen where 10dp is 30 px, each side is 1080 - 30 = 1050 px.
		params.width = params.height = (point.x > point.y ? point.y : point.x) - windowMarginpx10dp;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

		// closeButton was assigned inside createContentView, so it is set by this point.
		closeButton.setText(isForceExit ? "退出游戏" : "关   闭");
		closeButton.setOnClickListener(new NoticeClickListener(this,isForceExit,callback));

		webView.loadUrl(url);
	}


	private View createContentView(Context context) {
		TextView textView = null;
		FrameLayout frameLayout = null;


		LinearLayout contentView = new LinearLayout(context);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setOrientation(LinearLayout.VERTICAL);

		// 进度条
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		int progressHeightpx2dp = DisplayUtil.dip2px(context, 2);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, progressHeightpx2dp);
		progressBar.setLayoutParams(layout);

		contentView.addView(progressBar);

		// 内嵌浏览器
		frameLayout = new FrameLayout(context);
		layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(layout);

		webView = new ReadyWebView(context,null);
		webView.setWebChromeClient(chromeClient);
		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(flayout);
		frameLayout.addView(webView);

		textView = new TextView(context);
		textView.setBackgroundColor(Color.parseColor("#80000000"));
		textView.setTextSize(16);
		textView.setTextColor(Color.WHITE);
		// Padding is derived from the 2dp bar height: 5dp vertically and 10dp horizontally. For
		// example, if 2dp is 6 px, that gives 6*5/2 = 15 px and 30 px.
		int textViewPadding = progressHeightpx2dp * 5 / 2;
		textView.setPadding(textViewPadding * 2, textViewPadding,
				textViewPadding * 2, textViewPadding);
		flayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The top and right margins equal the vertical padding, so the label sits slightly inset
		// from the panel's corner.
		flayout.setMargins(0, textViewPadding, textViewPadding, 0);
		flayout.gravity = Gravity.RIGHT | Gravity.TOP;
		textView.setLayoutParams(flayout);

		frameLayout.addView(textView);

		contentView.addView(frameLayout);

		// The label doubles as the close button. It draws above the web view because it is added
		// to the frame after the web view.
		closeButton = textView;

		return contentView;
	}
}
