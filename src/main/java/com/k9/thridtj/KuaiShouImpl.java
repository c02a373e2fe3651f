/*
 * Reports registration, payment and page pause and resume to the Kuaishou TurboAgent SDK. init and
 * login do nothing. Instead, the SDK is set up in onLaunch from x.app() and
 * KWChannelUtil.channelMsg[2], which also sends the app-active event. useFlag turns true only
 * inside onLaunch, so every reporting method is a no-op until onLaunch has run.
 */
package com.k9.thridtj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.k9.abstractsdk.util.Statistics;
import com.obrario.gamesdk.plugin.KWChannelUtil;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.math.BigDecimal;

import org.xutils.x;

public class KuaiShouImpl implements Statistics {

	private static final String TAG="thridtj_kuaiShouSdk  ";
	private String key;
	private boolean useFlag;
	
    public KuaiShouImpl(String _key){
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
       
	}

	@Override
	public void regist(String userId) {
		if(!useFlag){
        	return;
        }
		
		try {
			  TurboAgent.onRegister();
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
			 // intValue truncates the price, so "6.99" is sent as 6.
			 TurboAgent.onPay(new BigDecimal(price).intValue());
			 Log.d(TAG,"pay succ");
		} catch (Exception e) {
			Log.e(TAG,"pay error:"+e);
		}
	}

	@Override
	public void onPause(Context context) {
     if(!useFlag){
     	return;
     }
		
		try {
			// Only Activity contexts are reported; any other context is silently ignored.
			if(context!=null&&context instanceof Activity){
				TurboAgent.onPagePause((Activity)context);
				Log.d(TAG,"onPause");
			}
		} catch (Exception e) {
			Log.e(TAG,"onPause error:"+e);
		}
	}

	@Override
	public void onResume(Context context) {
      if(!useFlag){
      	return;
      }
		
		try {
			if(context!=null&&context instanceof Activity){
				TurboAgent.onPageResume((Activity)context);
				Log.d(TAG,"onResume");
			}
		} catch (Exception e) {
			Log.e(TAG,"onResume error:"+e);
		}
	}

	@Override
	public void onLaunch() {
		try {
			
			// The first part becomes the app name and the second the app id: "game-123" gives name
			// "game" and id "123".
			String[] ss = key.split("-");
			TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(x.app())
					.setAppId(ss[1])
					.setAppName(ss[0])
					.setAppChannel(KWChannelUtil.channelMsg[2])
					.setEnableDebug(false)
					.build();
			TurboAgent.init(turboConfig);
			// The flag is set before onAppActive, but if onAppActive throws, the catch clears it
			// again even though init succeeded.
			useFlag = true;
			Log.d(TAG,"launch init succ");
			TurboAgent.onAppActive();
			Log.d(TAG,"onAppActive succ");
		} catch (Throwable e) {
			useFlag=false;
			Log.e(TAG,"init error:"+e);
		}
	}

}
