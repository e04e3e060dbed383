/* Stand-in for ONE store IAP's ConsumeListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
