/*
 * Wraps android.util.Log under the tag "hgsdk" with a static switch. sEnabled starts true, so
 * debug and info lines show until init reads the config. Messages go through String.valueOf, so a
 * null message logs as "null".
 */
package com.misaza.global.utils;

import android.content.Context;
import android.util.Log;

import com.misaza.global.global.Global;

/**
 * The SDK's log. Debug and info lines follow the config's log switch; warnings and errors always
 * show.
 */
public class Logger {
    private static final String TAG = "hgsdk";
    private static boolean sEnabled = true;

    public static void init(Context context) {
        // Needs Global's config to be set already; the context is not read.
        sEnabled = Global.getInstance().getConfig().isLog();
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
