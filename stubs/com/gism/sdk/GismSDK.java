/*
 * Stand-in for the app store's attribution SDK, which no registry here serves: each call writes
 * one log line with its arguments.
 */
package com.gism.sdk;

import android.util.Log;

public class GismSDK {

    public static void init(GismConfig config) {
        Log.i("GismSDK", "init " + config);
    }

    public static void onLaunchApp() {
        Log.i("GismSDK", "onLaunchApp");
    }

    public static void onExitApp() {
        Log.i("GismSDK", "onExitApp");
    }

    public static void onEvent(String event) {
        Log.i("GismSDK", "onEvent " + event);
    }
}
