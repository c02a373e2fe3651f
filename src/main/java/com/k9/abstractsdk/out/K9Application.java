/*
 * Application subclass whose onCreate performs SDK startup only in the main process, identified by
 * matching the current pid's process name against the package name. Startup runs in this order:
 * the crash reporter loaded by reflection, the ActivityThread flag write, OAIDHelper, config
 * loading into K9Sdk, channel setup, and finally K9Sdk.applicationOncreate. initSuperConfigs must
 * come before applicationOncreate, because it creates the implementation that applicationOncreate
 * forwards to.
 */
package com.k9.abstractsdk.out;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.k9.abstractsdk.util.OAIDHelper;
import com.obrario.gamesdk.plugin.KWChannelUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class K9Application extends Application {
	/**
	 * Below API 28 this returns at once. Otherwise it sets ActivityThread's mHiddenApiWarningShown
	 * field to true through reflection on the current thread object. Each reflective block has its
	 * own try, so a failure in the first does not skip the second. The first block only makes a
	 * constructor accessible and discards it.
	 */
	public static void disableAPIDialog() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		try {
			Class<?> mPackageParser$Package = Class.forName("android.content.pm.PackageParser$Package");
			Constructor<?> declaredConstructor = mPackageParser$Package.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			Class<?> mActivityThreadClass = Class.forName("android.app.ActivityThread");
			Method mCurrentActivityThreadMethod = mActivityThreadClass.getDeclaredMethod("currentActivityThread");
			mCurrentActivityThreadMethod.setAccessible(true);
			Object currentActivityThreadObj = mCurrentActivityThreadMethod.invoke(null);
			Field mHiddenApiWarningShownField = mActivityThreadClass.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShownField.setAccessible(true);
			mHiddenApiWarningShownField.setBoolean(currentActivityThreadObj, true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the static initCrashReport(Context, String, boolean) on a class looked up by name, so
	 * the app runs whether or not that class is present. If the lookup or the call fails, only a
	 * warning is logged.
	 */
	private void errorInit() {
		try{
			Class<?> reportClazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
			Method initCrashReport = reportClazz.getMethod("initCrashReport",Context.class,String.class,boolean.class);
			initCrashReport.invoke(null, getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		}catch (Throwable e){
			Log.w("kwsdk_error", "反射获取bugly异常");
		}

	}

	/**
	 * Linear scan of the running app processes for a matching pid. Returns null when the service
	 * is unavailable, when no entry matches, or when the lookup throws.
	 */
	public static String getProcessNameByPid(Context context, int pid) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager == null) {
				return null;
			}
			List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
			if (processList != null) {
				for (ActivityManager.RunningAppProcessInfo info : processList) {
					if (pid == info.pid) {
						return info.processName;
					}
				}
			}

		} catch (Throwable e) {
			Log.e("test", "get getProcessNameByPid error");
		}
		return null;
	}

	public static boolean isMainProcess(Context context) {
		// The package name is the receiver, so a null process name gives false, and startup in
		// onCreate is then skipped.
		return context.getPackageName().equals(getProcessNameByPid(context, Process.myPid()));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A process whose name differs from the package name, such as "pkg:remote", skips all SDK
		// setup.
		if (isMainProcess(this)) {
			errorInit();
			disableAPIDialog();
			OAIDHelper.init(this);
			K9Sdk.getInstance().initSuperConfigs(this);
			KWChannelUtil.appInitChannelOfZipComment(this);
			K9Sdk.getInstance().applicationOncreate(this);
		}
	}

}
