/* Stand-in for vivo union pay's VivoPayCallback. It is NOT the real vivo SDK. */
package com.vivo.unionpay.sdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode);
}
