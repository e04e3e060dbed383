/*
 * Stand-in for vivo union pay's VivoUnionSDK. It is NOT the real vivo SDK and reaches no vivo server; it
 * answers at once. pay answers 3 (error) before initSdk has had an app id, and 4 (parameters error) for an
 * order from another app id or without a transaction number, product id or sign. Otherwise it answers 1
 * (cancel), unless a test has called setPaidForTest(true): then 0 (success).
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
    private static volatile boolean paid;

    private VivoUnionSDK() {
    }

    /**
     * Test-only: true switches pay to paid, false back to unpaid (the default). No run of the program calls
     * this.
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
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
