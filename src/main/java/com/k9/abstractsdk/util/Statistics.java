package com.k9.abstractsdk.util;

import android.content.Context;

/** An ad or attribution reporter that ThridStatisticsManager forwards the game's events to. */
public interface Statistics {

	void init(Context context, String channel);

	void login(String userId);

	void regist(String userId);

	void pay(String orderId, String realSubject, String price);

	void onPause(Context context);

	void onResume(Context context);

	void onLaunch();

	void destroy();
}
