/*
 * Stand-in for the Adjust SDK's AdjustEvent. It is NOT the real Adjust SDK: it holds the event token, the
 * revenue and the callback parameters it is given.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    public final String eventToken;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();
    /** Null until setRevenue. */
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return eventToken + (revenue != null ? " " + revenue + " " + currency : "") + " " + callbackParameters;
    }
}
