/*
 * Stand-in for vivo union pay's VivoUnionSDK. It is NOT the real vivo SDK and reaches no vivo server; it
 * answers at once. pay answers 3 (error) before initSdk has had an app id, and 4 (parameters error) for an
 * order from another app id or without a transaction number, product id or sign. Otherwise it answers 1
 * (cancel), unless a test has switched it to paid: then 0 (success).
 */
package com.vivo.unionpay.sdk.open;

import android.app.Activity;
import android.content.Context;

public class VivoUnionSDK {
    private static final int SUCCESS = 0;
    private static final int CANCEL = 1;
    private static final int ERROR = 3;
    private static final int PARAMETERS_ERROR = 4;

    private static volatile String appId;
    /** Unpaid while unset; only the tests switch it, by reflection: no method of the program sets it. */
    private static volatile boolean paid;

    private VivoUnionSDK() {
    }

    public static void initSdk(Context context, String id) {
        appId = id;
    }

    public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        String initialised = appId;
        if (initialised == null || initialised.isEmpty()) {
            callback.onVivoPayResult(ERROR);
        } else if (!initialised.equals(info.appId) || isEmpty(info.transNo) || isEmpty(info.productId) || isEmpty(info.sign)) {
            callback.onVivoPayResult(PARAMETERS_ERROR);
        } else {
            callback.onVivoPayResult(paid ? SUCCESS : CANCEL);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
