/*
 * Stores and reads boolean flags in the private "obrario" SharedPreferences file, which is opened
 * afresh on each call.
 */
package com.obrario.gamesdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    public static class SpUtl {

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("obrario", Context.MODE_PRIVATE);
        }

        public static void put(Context context, String key, boolean value) {
            // apply() writes to disk in the background, but getBoolean sees the new value at once.
            prefs(context).edit().putBoolean(key, value).apply();
        }

        public static boolean getBoolean(Context context, String key, boolean defValue) {
            return prefs(context).getBoolean(key, defValue);
        }
    }
}
