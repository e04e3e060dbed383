package com.misaza.market.g;

import com.misaza.market.SdkConfig;
import com.misaza.market.e.AppContext;
import com.misaza.market.f.ConfigKeys;

/**
 * Decides whether purchases may go to Facebook: only when the config that MarketSdk.init stored
 * holds ConfigKeys.FB_TRACK_PURCHASE_EVENT as true (Boolean or the text "true"). Before init, or
 * with the key absent, it is false.
 */
public class ConsentGate {
    public static boolean isAllowed() {
        SdkConfig config = AppContext.getInstance().getConfig();
        return config != null && Boolean.parseBoolean(String.valueOf(config.getParam(ConfigKeys.FB_TRACK_PURCHASE_EVENT)));
    }
}
