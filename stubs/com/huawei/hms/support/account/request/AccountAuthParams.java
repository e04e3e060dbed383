/* Stand-in for HMS Core's AccountAuthParams: what a sign-in asks for. It is NOT the real HMS Core SDK. */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    AccountAuthParams() {
    }
}
