/* Stand-in for Google Play Billing's BillingFlowParams. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

/**
 * Holds the account id and SkuDetails set on its Builder; build throws IllegalArgumentException
 * when no SkuDetails was set.
 */
public final class BillingFlowParams {
    final String obfuscatedAccountId;
    final SkuDetails skuDetails;

    private BillingFlowParams(Builder builder) {
        obfuscatedAccountId = builder.obfuscatedAccountId;
        skuDetails = builder.skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String obfuscatedAccountId;
        private SkuDetails skuDetails;

        public Builder setObfuscatedAccountId(String id) {
            obfuscatedAccountId = id;
            return this;
        }

        public Builder setSkuDetails(SkuDetails details) {
            skuDetails = details;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }
            return new BillingFlowParams(this);
        }
    }
}
