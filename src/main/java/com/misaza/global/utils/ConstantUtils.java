package com.misaza.global.utils;

import android.app.Activity;

import com.misaza.global.OnResultListener;

public class ConstantUtils {
    /** The activity of the last login call. */
    public static Activity sLoginContext;
    /** The listener of the last login dialog, which switchAccount(Activity) reports to. */
    public static OnResultListener sOnLoginListener;
}
