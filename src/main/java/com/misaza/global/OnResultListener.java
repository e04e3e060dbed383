package com.misaza.global;

import android.content.Intent;

/**
 * The result of a login, payment, bind, registration or password change: extras "state" (0
 * success, -2 failure, any other value a cancel), "uid" and "token" after a login, "msg" on
 * failure.
 */
public interface OnResultListener {
    void onResult(Intent data);
}
