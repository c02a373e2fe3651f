/*
 * Keeps a static list of Statistics implementations and forwards each lifecycle and event call to
 * every entry, in list order. init clears the list and reads the assets XML params through
 * SdkConfig. It picks implementations by statType, builds each by class name with its key value
 * through StatisticsImplUtil, then calls init on each. The forwarding methods act on whatever the
 * shared list holds, so before init, or after a null params read, they do nothing. isRegistDayPay
 * is a shared flag that TouTiaoImpl.pay checks before reporting.
 */
package com.k9.thridtj;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.k9.abstractsdk.util.Statistics;
import com.k9.abstractsdk.util.StatisticsImplUtil;
import com.obrario.launch.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThridStatisticsManager {
    
	public static final String TAG="ThridStatisticsManager";
	
	/**
	 * Public, static and unsynchronized, shared by all callers.
	 */
	public static List<Statistics> list=new ArrayList<Statistics>();
	
	/**
	 * Defaults to false, which blocks TouTiaoImpl purchase reports until some caller sets it.
	 */
	public static boolean isRegistDayPay;
	
	/**
	 * Values accepted as statType by init; ALL adds every implementation whose key is configured.
	 */
	public static final int ALL=0;
	public static final int UC=12;
	public static final int TOU_TIAO=8;
	public static final int GDT=17;
    public static final int KUAI_SHOU=19;
    public static final int WX=23;
    
    public static final String KEY_TJ_GDT="gdtKey";
    public static final String KEY_TJ_KUAI_SHOU="kuaishouKey";
    public static final String KEY_TJ_TOU_TIAO="jrKey";
    public static final String KEY_TJ_UC="ucKey";
    
    
    private ThridStatisticsManager(){};
    
    public static void init(Application context, int statType, String channel){
    	
    	// Clearing first keeps a repeated init from adding duplicates; the old entries are dropped
    	// without destroy being called.
    	if(list.size()>0){
    		list.clear();
    	}
    	
    	Map<String, String> params = SdkConfig.readXmlParams(context, KWSDKXmlTool.NAME);
		// Returning here leaves the just-cleared list empty, so every later forward is a no-op.
		if (params == null) {
			return;
		}
		
    	// An unknown statType adds nothing.
    	switch(statType){
    	case UC:
    		addImpl(params,KEY_TJ_UC, "com.k9.thridtj.UcImpl");
    		break;
    	case TOU_TIAO:
    		addImpl(params,KEY_TJ_TOU_TIAO, "com.k9.thridtj.TouTiaoImpl");
    		break;
    	case GDT:
    		addImpl(params,KEY_TJ_GDT, "com.k9.thridtj.GdtImpl");
    		break;
    	case KUAI_SHOU:
    		addImpl(params,KEY_TJ_KUAI_SHOU, "com.k9.thridtj.KuaiShouImpl");
    		break;
    	case WX:
    		// WX uses the same key and class as GDT.
    		addImpl(params,KEY_TJ_GDT, "com.k9.thridtj.GdtImpl");
    		break;
    	case ALL:
    		addAll(params);
    		break;
    	
    	}
    	
    	// Resolves to the private two-argument overload, which calls init on each entry just
    	// added.
    	init(context,channel);
    }
    
	private static void addImpl(Map<String, String> params, String key,String className) {
		// A missing or empty key skips the implementation, as does a null result from the factory.
		if (!TextUtils.isEmpty(params.get(key))) {
			String keyValue = params.get(key);
			Statistics impl = StatisticsImplUtil.getThridImpl(className,keyValue);
			if (impl != null) {
				list.add(impl);
			}
		}
	}
    
    /**
     * The order here sets the order in which the implementations receive forwarded calls.
     */
    private static void addAll(Map<String, String> params){
    	addImpl(params,KEY_TJ_TOU_TIAO, "com.k9.thridtj.TouTiaoImpl");
    	addImpl(params,KEY_TJ_KUAI_SHOU, "com.k9.thridtj.KuaiShouImpl");
    	addImpl(params,KEY_TJ_GDT, "com.k9.thridtj.GdtImpl");
    	addImpl(params,KEY_TJ_UC, "com.k9.thridtj.UcImpl");
    }
    
    private static void init(Application context,String channel){
    	for (Statistics s : list) {
			s.init(context,channel);
		}
    }
    
    public static void login(String userId){
    	for (Statistics s : list) {
			s.login(userId);
		}
    }
    
    public static void regist(String userId){
    	for (Statistics s : list) {
			s.regist(userId);
		}
    }
    
    public static void pay(String orderId, String realSubject, String price){
    	for (Statistics s : list) {
			s.pay( orderId,  realSubject,  price);
		}
    }
    
    public static void onPause(Context context){
    	for (Statistics s : list) {
			s.onPause(context);
		}
    }
    
    public static void onResume(Context context){
    	for (Statistics s : list) {
			s.onResume(context);
		}
    }
    
    public static void destroy(){
    	for (Statistics s : list) {
			s.destroy();
		}
    }
    
    /**
     * TouTiaoImpl and KuaiShouImpl set up their SDKs here, so this must run before login, regist
     * or pay can reach them.
     */
    public static void onLaunch(){
    	for (Statistics s : list) {
			s.onLaunch();
		}
    }
	
    
}
