/*
 * Stand-in for the Facebook SDK's FacebookSdk entry class. It is NOT the real Facebook SDK: it keeps the
 * application id that the code hands it, and reports itself initialised once an application id is set and
 * sdkInitialize has run. The debug switches and the executor are not used.
 */
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set before sdkInitialize");
        }
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void setExecutor(Executor executor) {
    }
}
