/*
 * Stand-in for the attribution SDK's game events: each call writes one log line with its arguments.
 */
package com.bytedance.applog;

import android.util.Log;

import java.util.Arrays;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        Log.i("GameReportHelper", "onEventLogin " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i("GameReportHelper", "onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i("GameReportHelper", "onEventPurchase " + Arrays.asList(type, name, id, num, channel, currency, success, amount));
    }
}
