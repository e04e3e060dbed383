/* Stand-in for HMS Core IAP's OwnedPurchasesReq. It is NOT the real HMS Core SDK. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
