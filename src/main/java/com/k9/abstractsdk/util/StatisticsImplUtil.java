package com.k9.abstractsdk.util;

import android.util.Log;

public class StatisticsImplUtil {

	/** A new className(key); null when the class or that constructor is missing. */
	public static Statistics getThridImpl(String className, String key) {
		try {
			return (Statistics) Class.forName(className).getConstructor(String.class).newInstance(key);
		} catch (Exception e) {
			Log.w("StatisticsImplUtil", className + ": " + e);
			return null;
		}
	}
}
