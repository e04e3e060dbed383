/* Stand-in for ONE store IAP's PurchaseClientStateListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult iapResult);

    void onServiceDisconnected();
}
