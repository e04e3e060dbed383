package com.misaza.global.utils;

import android.app.Activity;

public class ActivityChecker {

    /**
     * Throws NullPointerException naming the argument when the activity is null.
     */
    public static void checkNotNull(Activity activity, String name) {
        if (activity == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
