/* Stand-in for ONE store IAP's AcknowledgeListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public interface AcknowledgeListener {
    void onAcknowledgeResponse(IapResult iapResult, PurchaseData purchaseData);
}
