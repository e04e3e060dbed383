/* Stand-in for ONE store IAP's PurchasesUpdatedListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchaseData);
}
