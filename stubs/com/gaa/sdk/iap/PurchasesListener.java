/* Stand-in for ONE store IAP's PurchasesListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchaseData);
}
