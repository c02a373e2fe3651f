/*
 * Lists the entry points a game calls on the SDK, from application and activity lifecycle forwards
 * to init, login, role reports, pay and the exit dialog. Callers pass the current Activity and,
 * for asynchronous steps, a callback that receives the outcome.
 */
package com.k9.abstractsdk.interf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;

/**
 * The calls a game makes on the SDK; K9Sdk hands each of them to the channel SDK that implements
 * this too.
 */
public interface IKWSdk {

	void onCreate(Activity gameAct);

	void applicationOncreate(Application application);

	void init(Activity gameAct, K9InitCallback initCallback);

	void noSplashActInit(Activity gameAct, K9InitCallback initCallback);

	void login(Activity gameAct, K9LoginCallback loginCallback);

	void loginOut();

	/**
	 * isCreateRole is a boxed Boolean and RoleHttpCallback passes it through as it is, so a null
	 * reaches the channel unchanged.
	 */
	void collectData(Activity gameAct, K9RoleParams roleParams, Boolean isCreateRole);

	void pay(Activity gameAct, K9PayParams payParams, K9PayCallback payCallback);

	void showExitGameDlg(Activity gameAct, K9GameExitCallback callback);

	void onStart(Activity gameAct);

	void onRestart(Activity gameAct);

	void onResume(Activity gameAct);

	void onPause(Activity gameAct);

	void onStop(Activity gameAct);

	void onDestroy(Activity gameAct);

	void onNewIntent(Activity gameAct, Intent intent);

	void onActivityResult(Activity gameAct, int requestCode, int resultCode, Intent data);

	void sdkDestroy();

	void onConfigurationChanged(Activity gameAct, Configuration newConfig);

	void onRequestPermissionsResult(Activity gameAct, int requestCode, String[] permissions, int[] grantResults);

	String getDeviceInfo();
}
