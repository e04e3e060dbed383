/* Stand-in for ONE store IAP's PurchaseFlowParams. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    String productId;
    String productType;
    String developerPayload;
    String productName;
    String gameUserId;

    private PurchaseFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PurchaseFlowParams params = new PurchaseFlowParams();

        public Builder setProductId(String value) {
            params.productId = value;
            return this;
        }

        public Builder setProductType(String value) {
            params.productType = value;
            return this;
        }

        public Builder setDeveloperPayload(String value) {
            params.developerPayload = value;
            return this;
        }

        public Builder setProductName(String value) {
            params.productName = value;
            return this;
        }

        public Builder setGameUserId(String value) {
            params.gameUserId = value;
            return this;
        }

        public Builder setPromotionApplicable(boolean value) {
            return this;
        }

        public PurchaseFlowParams build() {
            if (params.productId == null || params.productId.isEmpty() || params.productType == null) {
                throw new IllegalArgumentException("Product id and product type must be set");
            }
            return params;
        }
    }
}
