/*
 * Sends launch, registration, payment and exit events to the Gism SDK. init splits the constructor
 * key into app name and app id and builds the config. Success sets useFlag, and every event method
 * returns early while it is false. login, onPause and onResume do nothing.
 */
package com.k9.thridtj;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.k9.abstractsdk.util.Statistics;

import java.math.BigDecimal;

public class UcImpl implements Statistics {
	
	private static final String TAG="thridtj_ucSdk  ";
	private String key;
	private boolean useFlag;
	
	public UcImpl(String _key){
		key=_key;
	}

	@Override
	public void destroy() {
		if(!useFlag){
			return;
		}
		
		try {
			// Runs only after a successful init; sends the exit event.
			GismSDK.onExitApp();
			Log.d(TAG,"destroy succ");
		} catch (Throwable e) {
			Log.e(TAG,"destroy error："+e);
		}
	}

	@Override
	public void init(Context context,String channel) {
		try {
			String[] ss = key.split("-");
			// The context must be an Application; the manager passes one. Any other context throws
			// ClassCastException, which the catch turns into a disabled reporter.
			GismConfig config = GismConfig.newBuilder((Application)context).appID(ss[1]).appName(ss[0]).appChannel(channel).build();
			GismSDK.init(config);
			useFlag=true;
			Log.d(TAG,"init succ");
		} catch (Throwable e) {
			useFlag=false;
			Log.e(TAG,"init error："+e);
		}
	}

	@Override
	public void login(String userId) {
		
	}

	@Override
	public void regist(String userId) {
		if(!useFlag){
			return;
		}
		
		try {
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
					.registerType("9665sdk")
					.isRegisterSuccess(true)
					.build()
					);
			Log.d(TAG,"regist succ");
		} catch (Throwable e) {
			Log.e(TAG,"regist error："+e);
		}
	}

	@Override
	public void pay(String orderId, String realSubject, String price) {
		if(!useFlag){
			return;
		}
		
		try {
			// intValue truncates the price, so "6.99" is sent as 6.
			int paymentAmount=new BigDecimal(price).intValue();
			GismSDK.onEvent(GismEventBuilder.onPayEvent()
					  .payAmount(paymentAmount)
					  .isPaySuccess(true)
					  .build()
					  );
			Log.d(TAG,"pay succ");
		} catch (Throwable e) {
			Log.e(TAG,"pay error："+e);
		}
	}

	@Override
	public void onPause(Context context) {
		
	}

	@Override
	public void onResume(Context context) {
		
	}

	@Override
	public void onLaunch() {
		// The manager calls init before onLaunch, so the launch event is sent only when init
		// succeeded.
		if(!useFlag){
			return;
		}
		
		try {
			GismSDK.onLaunchApp();
			Log.d(TAG,"launch succ");
		} catch (Exception e) {
			Log.e(TAG,"launch："+e);
		}
	}

}
