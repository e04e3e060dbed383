/*
 * Stand-in for Huawei AppGallery Connect's AGConnectInstance. It is NOT the real AGConnect SDK: initialize
 * keeps the application context, and getInstance is null until it has run.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AGConnectInstance(app != null ? app : context);
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
