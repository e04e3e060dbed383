package com.vivo.utils;

import java.lang.reflect.Field;

/**
 * Reads fields that the public API hides, such as the ids in com.android.internal.R.
 */
public class ReflectionHelper {
    /**
     * The value of the static field fieldName of className. Throws when the class or field is
     * missing; callers catch it.
     */
    public static Object getStaticProperty(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
