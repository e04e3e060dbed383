/*
 * Stand-in for the Facebook SDK's AppEventsLogger. It is NOT the real Facebook SDK: each event and purchase
 * it is given is kept in memory (name, value, parameters) and logged; nothing is sent anywhere.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** One logged event: its name, value (null when none) and parameters (null when none). */
    public static final class Event {
        public final String name;
        public final Double value;
        public final Bundle parameters;

        Event(String name, Double value, Bundle parameters) {
            this.name = name;
            this.value = value;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + (value != null ? " " + value : "") + (parameters != null ? " " + parameters : "");
        }
    }

    /** Every event logged in this process, in order. A purchase is kept as "fb_mobile_purchase". */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The Facebook sdk must be initialized before calling newLogger");
        }
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        record(new Event("fb_mobile_activate_app", null, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(new Event(eventName, valueToSum, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters != null ? new Bundle(parameters) : new Bundle();
        params.putString("fb_currency", currency.getCurrencyCode());
        record(new Event("fb_mobile_purchase", purchaseAmount.doubleValue(), params));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        logPurchase(purchaseAmount, currency, null);
    }

    private static void record(Event event) {
        EVENTS.add(event);
        Log.d(TAG, "event: " + event);
    }
}
