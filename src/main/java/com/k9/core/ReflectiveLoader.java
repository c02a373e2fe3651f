package com.k9.core;

import android.util.Log;

import com.k9.abstractsdk.out.K9Sdk;

public class ReflectiveLoader {

	/** A new instance of the class that the config key names; null when it can't be made. */
	public static Object createInstance(String configKey) {
		String className = K9Sdk.getInstance().getDataName(configKey);
		try {
			return Class.forName(className).getConstructor().newInstance();
		} catch (Exception e) {
			Log.e(K9Sdk.TAG, "can't create " + configKey + " " + className + ": " + e);
			return null;
		}
	}
}
