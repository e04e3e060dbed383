package com.torsato.error;

import android.util.Log;

/** Logs a caught exception under the framework's tag; never throws. */
public class ErrorUtils {
    public static void printExceptionInfo(Exception e) {
        Log.e("frameLib", Log.getStackTraceString(e));
    }
}
