/*
 * Reports login, registration and purchase events to the bytedance AppLog SDK. init reads the
 * jrKey value from the assets XML through KWSDKXmlTool. An empty key or any init failure leaves
 * useFlag false, and every report method then returns at once. Each report call catches its own
 * exceptions and only logs them.
 */
package com.k9.thridtj;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.k9.abstractsdk.util.Statistics;

import java.math.BigDecimal;

/**
 *  回传策略
    1、登录返回时上报登录
    2、注册返回时上报注册
    3、支付时上报道具消耗
 * */
public class ForJrtt implements Statistics {
    
	private static final String TAG="thridtj_ForJrtt";
	private static final String KEY_NAME="jrKey";
	private boolean useFlag;
	
	
	@Override
	public void destroy() {
	}

	@Override
	public void init(Context context,String channel) {
		String thridKey = KWSDKXmlTool.parseAssetsThridKey(context, KEY_NAME);
		
		useFlag= !TextUtils.isEmpty(thridKey);
		
		if(!useFlag){  
			return;
		}

		try {
			   // Only the part after the first "-" is used, as the app id: "a-123" gives "123". A
			   // key without "-" throws, which the catch below turns into a disabled reporter.
			   String[] ss = thridKey.split("-");
			   InitConfig config = new InitConfig(ss[1],channel);
			   config.setUriConfig(0);
			   config.setEnablePlay(true);
			   AppLog.setEnableLog(false); 
			   AppLog.init(context, config);
			   Log.d(TAG,"init succ");
		} catch (Throwable e) {
			Log.e(TAG,"init error:"+e);
			useFlag=false;
		}
	}

	@Override
	public void login(String userId) {
        if(!useFlag){
        	return;
        }
        
		try {
			 // The user id is set before the login event so the event is tied to that user.
			 AppLog.setUserUniqueID(userId);
			 GameReportHelper.onEventLogin("sdk",true);
			 Log.d(TAG,"login succ");
		} catch (Exception e) {
			Log.e(TAG,"login error:"+e);
		}
	}
	
	@Override
	public void regist(String userId) {
		if(!useFlag){
        	return;
        }
		
		try {
			  GameReportHelper.onEventRegister("sdk",true);
			  Log.d(TAG,"regist succ");
		} catch (Exception e) {
			Log.e(TAG,"regist error:"+e);
		}
	}

	@Override
	public void pay(String orderId, String realSubject, String price) {
		if(!useFlag){
        	return;
        }
		
		try {
		            // intValue truncates, so "6.99" is reported as 6. A non-numeric price throws
		            // NumberFormatException, which is caught and logged.
		            GameReportHelper.onEventPurchase("游戏消费", "游戏消费", realSubject, 1, "9665支付", "¥", true, new BigDecimal(price).intValue());
			  Log.d(TAG,"pay upload");
		} catch (Exception e) {
			Log.e(TAG,"pay error:"+e);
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
	}

}
