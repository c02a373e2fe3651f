/*
 * Stores ANDROID_ID under SuperK9Imei the first time one is available; a non-empty stored value is
 * kept.
 */
package com.k9.abstractsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** Keeps the device id that requests send as imei. */
public class OAIDHelper {

	public static void init(Context context) {
		if (TextUtils.isEmpty(SP.getString(context, "SuperK9Imei"))) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// An empty or null id writes nothing, so a later init tries again.
			if (!TextUtils.isEmpty(androidId)) {
				SP.put(context, "SuperK9Imei", androidId);
			}
		}
	}
}
