/*
 * Wraps one private SharedPreferences file, named k9sdk, that holds string values; every write
 * goes through apply, which saves to disk in the background. LOGIN_KEYS fixes the order in which
 * putLoginInfo writes the account fields and getLoginInfo returns them.
 */
package com.k9.abstractsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own SharedPreferences. */
public class SP {

	private static final String NAME = "k9sdk";
	private static final String[] LOGIN_KEYS = {"userID", "username", "token", "openid"};

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** null when absent */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void put(Context context, String key, String value) {
		// apply returns before the disk write, but later reads in the same process see the value
		// at once.
		prefs(context).edit().putString(key, value).apply();
	}

	/** Keeps the platform's account, as getLoginInfo reads it back. */
	public static void putLoginInfo(Context context, String userID, String username, String token, String openid) {
		prefs(context).edit().putString(LOGIN_KEYS[0], userID).putString(LOGIN_KEYS[1], username)
				.putString(LOGIN_KEYS[2], token).putString(LOGIN_KEYS[3], openid).apply();
	}

	/** {userID, username, token, openid} */
	public static String[] getLoginInfo(Context context) {
		String[] info = new String[LOGIN_KEYS.length];
		for (int i = 0; i < info.length; i++) {
			// Keys never written come back null, so a fresh install returns four nulls.
			info[i] = getString(context, LOGIN_KEYS[i]);
		}
		return info;
	}
}
