/* Stand-in for ONE store IAP's RecurringProductParams. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public class RecurringProductParams {
    String recurringAction;

    private RecurringProductParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final RecurringProductParams params = new RecurringProductParams();

        public Builder setPurchaseData(PurchaseData data) {
            return this;
        }

        public Builder setRecurringAction(String action) {
            params.recurringAction = action;
            return this;
        }

        public RecurringProductParams build() {
            return params;
        }
    }
}
