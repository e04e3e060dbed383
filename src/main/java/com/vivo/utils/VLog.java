package com.vivo.utils;

import android.util.Log;

/**
 * Error log helper for the vivo utilities.
 */
public class VLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
