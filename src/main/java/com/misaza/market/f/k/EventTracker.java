package com.misaza.market.f.k;

import android.os.Bundle;

/**
 * One analytics provider, as ProviderRegistry calls it.
 */
public interface EventTracker {
    /**
     * A null valueToSum means a plain event without a value.
     */
    void trackValueEvent(String eventName, Double valueToSum, Bundle event);

    void trackPurchase(String orderId, double revenue, String currency);

    void trackEvent(String eventName, Bundle event);
}
