/* Stand-in for HMS Core's AccountAuthParamsHelper. It is NOT the real HMS Core SDK. */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean idToken;
    private boolean accessToken;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        idToken = params.idToken;
        accessToken = params.accessToken;
    }

    public AccountAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(idToken, accessToken);
    }
}
