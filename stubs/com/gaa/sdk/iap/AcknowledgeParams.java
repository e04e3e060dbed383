/* Stand-in for ONE store IAP's AcknowledgeParams. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public class AcknowledgeParams {
    final PurchaseData purchaseData;

    private AcknowledgeParams(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PurchaseData purchaseData;

        public Builder setPurchaseData(PurchaseData data) {
            purchaseData = data;
            return this;
        }

        public AcknowledgeParams build() {
            return new AcknowledgeParams(purchaseData);
        }
    }
}
