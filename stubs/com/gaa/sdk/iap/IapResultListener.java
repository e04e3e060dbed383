/* Stand-in for ONE store IAP's IapResultListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult iapResult);
}
