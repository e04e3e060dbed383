/* Stand-in for Google Play Billing's SkuDetailsResponseListener. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
