/* Stand-in for HMS Core IAP's Iap entry class. It is NOT the real HMS Core SDK. */
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
