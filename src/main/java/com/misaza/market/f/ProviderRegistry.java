/*
 * Keeps one tracker per ProviderType. initAll fills the map and the track methods add to it
 * lazily. Each track method returns quietly until AppContext holds a context. Otherwise it uses
 * the cached tracker, or builds one from AppContext's config and caches it even when the result is
 * null. Because a null is cached, a type whose creation failed is not retried. The current field
 * is static and shared by all three track methods.
 */
package com.misaza.market.f;

import android.content.Context;
import android.os.Bundle;

import com.misaza.market.SdkConfig;
import com.misaza.market.e.AppContext;
import com.misaza.market.f.k.EventTracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {

    /**
     * Values may be null when ProviderFactory failed. containsKey is still true for those types,
     * so later calls do nothing for them.
     */
    private final static Map<ProviderType, EventTracker> providers = new HashMap<>();
    /**
     * Holds the last tracker used; each method writes it and then reads it straight away.
     */
    private static EventTracker current = null;

    /**
     * The map is never null, so this returns its live values view, which UnifiedProvider iterates.
     */
    protected static Collection<EventTracker> getProviders() {
        if (providers != null) {
            return providers.values();
        }
        return null;
    }

    /**
     * config must be non-null. The map is cleared and rebuilt, so a second init replaces every tracker
     * and runs each provider's initialize again. Only available types are added.
     */
    public static void initAll(Context ctx, SdkConfig config){
        providers.clear();
        ProviderType[] pts = ProviderType.values();
        for (int i = 0; i < pts.length; i++) {
            ProviderType pt = pts[i];
            // provider is available
            if (pt.isAvailable()) {
                EventTracker p = ProviderFactory.create(ctx, pt,config.getParams());
                providers.put(pt, p);
            }
        }
    }

    public static void trackPurchase(ProviderType pt, String orderId, double revenue, String currency){
        // Returns before init has stored the context.
        if(AppContext.getInstance().getContext() == null){
            return;
        }
        if (providers.containsKey(pt)) {
            current = providers.get(pt);
            if (current != null) {
                current.trackPurchase(orderId, revenue, currency);
            }
        } else {
            // Runs only for a type missing from the map. An unavailable type gives null here, that
            // null is stored, and every later call for that type does nothing.
            current = ProviderFactory.create(AppContext.getInstance().getContext(), pt, AppContext.getInstance().getConfig().getParams());
            if (current != null) {
                current.trackPurchase(orderId, revenue, currency);
            }
            providers.put(pt, current);
        }
    }

    /**
     * Same lookup-or-create flow as trackPurchase, but for named events.
     */
    public static void trackEvent(ProviderType pt, String eventName, Bundle event) {
        // SDK未初始化时不发送
        if(AppContext.getInstance().getContext() == null){
            return;
        }
        if (providers.containsKey(pt)) {
            current = providers.get(pt);
            if (current != null) {
                current.trackEvent(eventName, event);
            }
        } else {
            current = ProviderFactory.create(AppContext.getInstance().getContext(), pt, AppContext.getInstance().getConfig().getParams());
            if (current != null) {
                current.trackEvent(eventName, event);
            }
            providers.put(pt, current);
        }
    }

    /**
     * Same lookup-or-create flow, passing valueToSum through, which may be null.
     */
    public static void trackValueEvent(ProviderType pt, String eventName, Double valueToSum, Bundle event) {
        // SDK未初始化时不发送
        if(AppContext.getInstance().getContext() == null){
            return;
        }
        if (providers.containsKey(pt)) {
            current = providers.get(pt);
            if (current != null) {
                current.trackValueEvent(eventName, valueToSum, event);
            }
        } else {
            current = ProviderFactory.create(AppContext.getInstance().getContext(), pt, AppContext.getInstance().getConfig().getParams());
            if (current != null) {
                current.trackValueEvent(eventName, valueToSum, event);
            }
            providers.put(pt, current);
        }
    }
}
