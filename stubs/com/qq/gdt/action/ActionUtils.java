/*
 * Stand-in for the ad platform's action helpers: each call writes one log line with its arguments.
 */
package com.qq.gdt.action;

import android.util.Log;

import java.util.Arrays;

public class ActionUtils {

    public static void onLogin(String method, boolean success) {
        Log.i("ActionUtils", "onLogin " + method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        Log.i("ActionUtils", "onRegister " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int amount, boolean success) {
        Log.i("ActionUtils", "onPurchase " + Arrays.asList(type, name, id, num, channel, currency, amount, success));
    }
}
