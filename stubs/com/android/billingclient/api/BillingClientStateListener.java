/* Stand-in for Google Play Billing's BillingClientStateListener. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
