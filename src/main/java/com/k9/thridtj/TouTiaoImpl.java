/*
 * Reports login, registration and purchase events to the bytedance AppLog SDK. The key comes from
 * the constructor, and the SDK is set up in onLaunch using x.app() and KWChannelUtil.channelMsg[2]
 * as the channel; init does nothing. useFlag turns true only after onLaunch succeeds. Purchases
 * are reported only while ThridStatisticsManager.isRegistDayPay is also true.
 */
package com.k9.thridtj;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.k9.abstractsdk.util.Statistics;
import com.obrario.gamesdk.plugin.KWChannelUtil;

import java.math.BigDecimal;

import org.xutils.x;

public class TouTiaoImpl implements Statistics{
    
	private static final String TAG="thridtj_toutiaoSdk  ";
	private String key;
	private boolean useFlag;
	
	public TouTiaoImpl(String _key){
		key=_key;
	}
	
	@Override
	public void destroy() {
	}

	@Override
	public void init(Context context,String channel) {
	}

	@Override
	public void login(String userId) {
       if(!useFlag){
    	   return;
       }
		
		try {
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
			// The user id is set here as well, so registration events are tied to the user even
			// without a prior login.
			AppLog.setUserUniqueID(userId);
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
		
		 // A second gate after useFlag: with the shared flag false, purchases are skipped and only
		 // a warning is logged.
		 if(!ThridStatisticsManager.isRegistDayPay){
				Log.w(TAG,"not isRegistDayPay pay");
				return;
		 }
		
		try {
			// intValue truncates the price, so "6.99" is reported as 6.
			GameReportHelper.onEventPurchase("游戏消费", "游戏消费", realSubject, 1, "9665支付", "¥", true, new BigDecimal(price).intValue());
			Log.d(TAG,"pay succ");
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
	   try {
		    String[] ss = key.split("-");
		    // Only the part after the first "-" is used, as the app id. A key without "-" throws,
		    // and the catch leaves reporting disabled.
		    InitConfig config = new InitConfig(ss[1],KWChannelUtil.channelMsg[2]);
		    config.setUriConfig(0);
		    config.setEnablePlay(true);
		    AppLog.setEnableLog(false); 
		    AppLog.init(x.app(), config);
			useFlag=true;
			Log.d(TAG,"launch init succ");
		} catch (Throwable e) {
			useFlag=false;
		   Log.e(TAG,"init error:"+e);
		}
	}

}
