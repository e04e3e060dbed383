/* Stand-in for ONE store IAP's ProductDetailsParams. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsParams {
    List<String> productIds = new ArrayList<>();

    private ProductDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ProductDetailsParams params = new ProductDetailsParams();

        public Builder setProductIdList(List<String> list) {
            params.productIds = new ArrayList<>(list);
            return this;
        }

        public Builder setProductType(String type) {
            return this;
        }

        public ProductDetailsParams build() {
            return params;
        }
    }
}
