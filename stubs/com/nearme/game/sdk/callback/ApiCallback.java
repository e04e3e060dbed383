/* Stand-in for the OPPO game center SDK's ApiCallback. It is NOT the real OPPO SDK. */
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
