/*
 * Stand-in for HMS Core's AccountAuthManager (HUAWEI ID sign-in). It is NOT the real HMS Core SDK and
 * reaches no Huawei server. The sign-in Intent has the action ACTION_SIGN_IN; the screen that answers it returns the account in the result Intent's
 * extras EXTRA_ACCESS_TOKEN and EXTRA_DISPLAY_NAME. A result with neither is a failed sign-in (cancelled).
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.STUB_SIGN_IN";
    public static final String EXTRA_ACCESS_TOKEN = "com.huawei.hms.account.ACCESS_TOKEN";
    public static final String EXTRA_DISPLAY_NAME = "com.huawei.hms.account.DISPLAY_NAME";

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return () -> new Intent(ACTION_SIGN_IN);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_ACCESS_TOKEN) || data.hasExtra(EXTRA_DISPLAY_NAME))) {
            return new Task<>(null, new Exception("sign-in cancelled: no account in the result"));
        }
        return new Task<>(new AuthAccount(data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_DISPLAY_NAME)), null);
    }
}
