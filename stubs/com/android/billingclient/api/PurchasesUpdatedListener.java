/* Stand-in for Google Play Billing's PurchasesUpdatedListener. It is NOT the real Play Billing library. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
