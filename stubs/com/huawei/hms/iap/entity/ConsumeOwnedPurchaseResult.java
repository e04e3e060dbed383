/* Stand-in for HMS Core IAP's ConsumeOwnedPurchaseResult. It is NOT the real HMS Core SDK. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String consumePurchaseData;
    private final String dataSignature;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData, String dataSignature) {
        this.consumePurchaseData = consumePurchaseData;
        this.dataSignature = dataSignature;
    }

    public String getConsumePurchaseData() {
        return consumePurchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }
}
