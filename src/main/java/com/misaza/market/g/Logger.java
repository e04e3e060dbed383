package com.misaza.market.g;

import android.content.Context;
import android.util.Log;

import com.misaza.market.DebugFlags;
import com.misaza.market.MarketSdk;

/**
 * Logcat logger of the SDK. log writes only while DebugFlags.debug is on; error always writes.
 * Both work before init.
 */
public class Logger {
    public static final String TAG = "MarketSdk";

    public static void init(Context ctx) {
        log("market sdk " + MarketSdk.getFullVersion() + " in " + ctx.getPackageName());
    }

    public static void log(String msg) {
        if (DebugFlags.debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
