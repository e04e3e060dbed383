/*
 * Callbacks by which a store's payment reports success with its PayResult, failure with a message,
 * or a cancel.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;

public interface OnPayListener {
    void onPaySucceed(ThirdChannel channel, PayResult result);

    void onPayFailed(ThirdChannel channel, String message);

    void onPayCancel(ThirdChannel channel);
}
