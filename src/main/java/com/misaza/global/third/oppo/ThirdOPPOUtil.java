package com.misaza.global.third.oppo;

import android.content.Context;
import android.util.Log;

import com.misaza.global.utils.Logger;
import com.nearme.game.sdk.GameCenterSDK;

public class ThirdOPPOUtil {

    private static final String TAG = "hgsdk.plugin." + ThirdOPPOUtil.class.getSimpleName();

    /**
     * 初始化OPPO
     */
    public static void initOPPO(Context context, String appSecret) {

        // Any exception from GameCenterSDK.init is only logged, and the caller gets no failure
        // signal.
        try {
            Log.d(TAG, "ThirdOPPOUtil...initOPPO");
            GameCenterSDK.init(appSecret, context);
        } catch (Exception e) {
            Logger.d(TAG, "OPPO init exception:" + e.getMessage());
        }
    }

}
