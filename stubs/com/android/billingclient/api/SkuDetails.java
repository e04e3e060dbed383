/*
 * Stand-in for Google Play Billing's SkuDetails. It is NOT the real Play Billing library: a product of the
 * stand-in store's catalogue (BillingClient.addProduct), its price formatted from the micros and currency.
 */
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final String description;
    private final long priceAmountMicros;
    private final String currencyCode;

    SkuDetails(String sku, String type, String title, String description, long priceAmountMicros, String currencyCode) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(priceAmountMicros / 1_000_000d);
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return currencyCode;
    }
}
