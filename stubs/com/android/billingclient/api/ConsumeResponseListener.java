/* Stand-in for Google Play Billing's ConsumeResponseListener. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
