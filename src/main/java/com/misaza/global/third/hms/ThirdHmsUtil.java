/*
 * Starts Huawei's AGConnect with the given context.
 */
package com.misaza.global.third.hms;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;
import com.misaza.global.utils.Logger;

public class ThirdHmsUtil {

    private static final String TAG = "hgsdk.plugin." + ThirdHmsUtil.class.getSimpleName();

    /**
     * 初始化 AGConnect
     */
    public static void initAGConnect(Context context) {
        // An exception is caught and only logged at debug level, so a failed start never reaches
        // the caller.
        try {
            AGConnectInstance.initialize(context);
        } catch (Exception e) {
            Logger.d(TAG, "AGConnect init exception:" + e.getMessage());
        }
    }
}
