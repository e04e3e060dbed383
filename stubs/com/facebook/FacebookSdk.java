/*
 * Stand-in for the Facebook SDK's FacebookSdk entry class. It is NOT the real Facebook SDK: it keeps the
 * application id, the debug switches and the executor that the code hands it, and reports itself
 * initialised once an application id is set and sdkInitialize has run.
 */
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile boolean initialized;
    private static volatile boolean debugEnabled;
    private static volatile Executor executor;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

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
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set before sdkInitialize");
        }
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return debugEnabled && loggingBehaviors.contains(behavior);
        }
    }

    public static void setExecutor(Executor newExecutor) {
        if (newExecutor == null) {
            throw new IllegalArgumentException("executor is null");
        }
        executor = newExecutor;
    }

    public static Executor getExecutor() {
        Executor current = executor;
        return current != null ? current : Runnable::run;
    }
}
