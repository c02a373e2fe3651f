package com.k9.core;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.k9.abstractsdk.util.SP;

public class SdkInitializer {

	/** Keeps a description of the device, read back by K9Sdk.getDeviceInfo. */
	public static void init(Activity activity) {
		if (TextUtils.isEmpty(SP.getString(activity, "superDevice"))) {
			SP.put(activity, "superDevice", Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
		}
	}
}
