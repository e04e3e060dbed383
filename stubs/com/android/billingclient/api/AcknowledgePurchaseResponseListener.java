/* Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
