package com.vivo.unionpay.utils;

import android.util.Log;

/**
 * Debug log helper for the vivo union pay code (VivoValues reports failed text lookups here).
 */
public class g {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
