/*
 * Initialises VivoUnionSDK with the given context and app id, logging any exception from the SDK
 * instead of letting it reach the caller.
 */
package com.misaza.global.third.vivo;

import android.content.Context;

import com.misaza.global.utils.Logger;
import com.vivo.unionpay.sdk.open.VivoUnionSDK;

public class ThirdVivoUtil {

    private static final String TAG = "hgsdk." + ThirdVivoUtil.class.getSimpleName();

    public static void initVivoSdk(Context context, String appId) {
        try {
            VivoUnionSDK.initSdk(context, appId);
        } catch (Exception ex) {
            Logger.d(TAG, "vivi init exception:" + ex.getMessage());
        }
    }

}
