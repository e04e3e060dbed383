/*
 * Sends events to Firebase Analytics. Value events and purchases are ignored, and the
 * FirebaseAnalytics instance is fetched during initialize or lazily on the first event.
 */
package com.misaza.market.f;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.misaza.market.g.Logger;

import java.util.Map;

public class FirebaseProvider extends BaseProvider {
    private FirebaseAnalytics analytics;
    public FirebaseProvider(Context base) {
        super(base);
    }

    @Override
    public void trackValueEvent(String eventName, Double valueToSum, Bundle event) {
        // no support
    }

    @Override
    public void trackPurchase(String orderId, double revenue, String currency) {
        // no support
    }

    @Override
    public void trackEvent(String eventName, Bundle event) {
        Logger.log("send firebase event: eventname="+eventName+", event="+(event==null?"null":event.toString()));
        // Fallback for when initialize threw or never ran.
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(getContext());
        }
        analytics.logEvent(eventName, event);
    }

    @Override
    void initialize(Map<String,Object> params) {
        // The params are not used; Firebase takes its settings from the app itself.
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    public ProviderType getProviderType() {
        return ProviderType.FIREBASE;
    }
}
