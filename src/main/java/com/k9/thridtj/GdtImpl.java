/*
 * Reports launch, login, registration and purchase events to the GDTAction SDK. The key is passed
 * to the constructor, and init splits it into two parts for GDTAction.init. Only a successful init
 * sets useFlag, and every other method returns early while it is false. Purchase amounts are
 * converted to fen before sending.
 */
package com.k9.thridtj;

import android.content.Context;
import android.util.Log;

import com.k9.abstractsdk.util.Statistics;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.math.BigDecimal;

public class GdtImpl implements Statistics{
    
	private static final String TAG="thridtj_gdtSdk";
	private String key;
	private boolean useFlag;
	
	public GdtImpl(String _key){
		key=_key;
	}
	
	/**
	 * Rounds to two decimals half-up, then multiplies by 100: "6.005" becomes 6.01 and then 601. A
	 * non-numeric price throws NumberFormatException, which the caller's catch handles.
	 */
	private int yuanToFen(String price) {
		BigDecimal decimal = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal decimal2 = new BigDecimal("100");
		return decimal.multiply(decimal2).intValue();
	}
	
	
	@Override
	public void destroy() {
	}

	@Override
	public void init(Context context,String channel) {

		try {
			// Needs at least two "-"-separated parts, the first and second passed in that order.
			// Fewer parts throw, which the catch turns into useFlag = false.
			String[] ss = key.split("-");
			GDTAction.init(context, ss[0], ss[1],channel);

			useFlag = true;
			Log.i(TAG, "init: ok");
		} catch (Throwable e) {
			useFlag = false;
			Log.i(TAG, "init error: " + e);
		}
	}

	@Override
	public void login(String userId) {
        if(!useFlag){
        	return;
        }
        
		try {
			    ActionUtils.onLogin("sdk",true);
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
			 ActionUtils.onRegister("sdk",true);
			 Log.d(TAG,"onRegist succ");
		} catch (Exception e) {
			Log.e(TAG,"onRegist error:"+e);
		}
	}

	@Override
	public void pay(String orderId, String realSubject, String price) {
		
		 if(!useFlag){
			 return;
		 }
		
		try {
			// 金额以分为单位上报
		      ActionUtils.onPurchase("游戏消费", "游戏消费", realSubject, 1, "9665支付","CNY", yuanToFen(price), true);
			Log.i(TAG,"onPay succ");
		} catch (Exception e) {
			Log.e(TAG,"onPay error:"+e);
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
		// Sends START_APP only if init already succeeded. The manager runs init during its own
		// init, so its onLaunch must come after that.
		if(!useFlag){
        	return;
        }
		
		try {
			GDTAction.logAction("START_APP");
			Log.d(TAG,"launch success");
		} catch (Exception e) {
			Log.e(TAG,"launch error:"+e);
		}
	}

}
