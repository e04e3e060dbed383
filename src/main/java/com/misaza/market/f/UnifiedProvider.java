/*
 * Fan-out tracker. Each call walks ProviderRegistry's current trackers and repeats the call on
 * each, skipping null entries and itself. The order follows HashMap iteration, not enum order, and
 * only trackers already in the registry receive the call. initialize does nothing, since this
 * tracker needs no setup.
 */
package com.misaza.market.f;

import android.content.Context;
import android.os.Bundle;

import com.misaza.market.f.k.EventTracker;

import java.util.Collection;
import java.util.Map;

public class UnifiedProvider extends BaseProvider {
    public UnifiedProvider(Context base) {
        super(base);
    }

    @Override
    public void trackValueEvent(String eventName, Double valueToSum, Bundle event) {
        // Reads the live registry view, so trackers added lazily later are included in later
        // calls.
        Collection<EventTracker> providers = ProviderRegistry.getProviders();
        if (providers != null && providers.size() > 0) {
            for (EventTracker tracker : providers) {
                // Skipping itself stops the call from recursing forever through the registry.
                if (tracker == null || tracker instanceof UnifiedProvider) continue;
                tracker.trackValueEvent(eventName, valueToSum, event);
            }
        }
    }

    @Override
    public void trackPurchase(String orderId, double revenue, String currency) {
        Collection<EventTracker> providers = ProviderRegistry.getProviders();
        if (providers != null && providers.size() > 0) {
            for (EventTracker tracker : providers) {
                // A null entry is skipped. The Adjust, AppsFlyer and Facebook trackers send the
                // purchase, and Firebase ignores it.
                if (tracker == null || tracker instanceof UnifiedProvider) continue;
                tracker.trackPurchase(orderId, revenue, currency);
            }
        }
    }

    @Override
    public void trackEvent(String eventName, Bundle event) {
        Collection<EventTracker> providers = ProviderRegistry.getProviders();
        if (providers != null && providers.size() > 0) {
            for (EventTracker tracker : providers) {
                // The event reaches every non-null tracker except itself, and each handles the
                // bundle in its own way.
                if (tracker == null || tracker instanceof UnifiedProvider) continue;
                tracker.trackEvent(eventName, event);
            }
        }
    }

    @Override
    void initialize(Map<String,Object> params) {

    }

    public ProviderType getProviderType() {
        return ProviderType.UNIFIED;
    }
}
