/*
 * Stand-in for Huawei AppGallery Connect's AGConnectInstance. It is NOT the real AGConnect SDK: getInstance
 * is null until initialize has run.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private AGConnectInstance() {
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstance();
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }
}
