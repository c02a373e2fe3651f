/*
 * Stand-in for the attribution SDK's AppLog, which no registry here serves: each call writes one
 * log line with its arguments.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void setEnableLog(boolean enable) {
        Log.i("AppLog", "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init " + config);
    }

    public static void setUserUniqueID(String id) {
        Log.i("AppLog", "setUserUniqueID " + id);
    }
}
