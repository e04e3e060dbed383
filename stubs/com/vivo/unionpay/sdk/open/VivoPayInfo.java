/* Stand-in for vivo union pay's VivoPayInfo. It is NOT the real vivo SDK. */
package com.vivo.unionpay.sdk.open;

public class VivoPayInfo {
    String appId;
    String productId;
    String sign;
    String transNo;

    private VivoPayInfo() {
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        /**
         * setExtInfo, setNotifyUrl and setSignType drop their values in this stub, so pay never
         * checks them; vivo's builder keeps them in the order.
         */
        public Builder setExtInfo(String value) {
            return this;
        }

        public Builder setAppId(String value) {
            info.appId = value;
            return this;
        }

        public Builder setNotifyUrl(String value) {
            return this;
        }

        public Builder setProductId(String value) {
            info.productId = value;
            return this;
        }

        public Builder setSign(String value) {
            info.sign = value;
            return this;
        }

        public Builder setSignType(String value) {
            return this;
        }

        public Builder setTransNo(String value) {
            info.transNo = value;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
