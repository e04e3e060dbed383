/*
 * Reads and writes boolean flags in the private "hg_sdk_prefs" file, kept apart from ConfigUtil's
 * files; writes use apply() and reach disk later.
 */
package com.misaza.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hg_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
