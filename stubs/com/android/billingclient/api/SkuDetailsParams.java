/* Stand-in for Google Play Billing's SkuDetailsParams. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a SKU type and a copy of the SKU list from its Builder; build throws
 * IllegalArgumentException unless both were set.
 */
public final class SkuDetailsParams {
    final String skuType;
    final List<String> skus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String skuType;
        private List<String> skus;

        public Builder setType(String type) {
            skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> list) {
            skus = new ArrayList<>(list);
            return this;
        }

        public SkuDetailsParams build() {
            if (skuType == null || skus == null) {
                throw new IllegalArgumentException("SKU type and SKU list must be set");
            }
            return new SkuDetailsParams(skuType, skus);
        }
    }
}
