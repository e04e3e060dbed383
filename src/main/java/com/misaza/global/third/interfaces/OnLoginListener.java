/*
 * Callbacks by which a channel's sign-in reports success with its LoginResult, failure with a
 * message, or a cancel.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;

public interface OnLoginListener {
    void onLoginSucceed(ThirdChannel channel, LoginResult result);

    void onLoginFailed(ThirdChannel channel, String message);

    void onLoginCancel(ThirdChannel channel);
}
