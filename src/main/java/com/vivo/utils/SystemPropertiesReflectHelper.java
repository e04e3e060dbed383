package com.vivo.utils;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which the public API hides, by reflection.
 */
public class SystemPropertiesReflectHelper {
    private static final String TAG = "SystemPropertiesReflectHelper";

    /**
     * The system property key, or defaultValue when it is unset or empty (the framework answers ""
     * for an unset key with a null default) or cannot be read. Never throws.
     */
    public static String getValue(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Throwable e) {
            VLog.e(TAG, "get " + key + " failed: " + e);
            return defaultValue;
        }
    }
}
