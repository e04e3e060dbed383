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
    public static void initOPPO(Context activity, String OPPO_APPSECRET) {

        // Any exception from GameCenterSDK.init is only logged, and the caller gets no failure
        // signal. Any Context is accepted, whatever the parameter name says.
        try {
            Log.d(TAG, "ThirdOPPOUtil...initOPPO");
            GameCenterSDK.init(OPPO_APPSECRET, activity);
        } catch (Exception e) {
            Logger.d(TAG, "OPPO init exception:" + e.getMessage());
        }
    }

}
