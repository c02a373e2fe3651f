/*
 * Stand-in for the short-video platform's attribution SDK, which no registry here serves: each call
 * writes one log line with its arguments.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    public static void init(TurboConfig config) {
        Log.i("TurboAgent", "init " + config);
    }

    public static void onAppActive() {
        Log.i("TurboAgent", "onAppActive");
    }

    public static void onRegister() {
        Log.i("TurboAgent", "onRegister");
    }

    public static void onPay(int amount) {
        Log.i("TurboAgent", "onPay " + amount);
    }

    public static void onPagePause(Activity activity) {
        Log.i("TurboAgent", "onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onPageResume(Activity activity) {
        Log.i("TurboAgent", "onPageResume " + activity.getClass().getSimpleName());
    }
}
