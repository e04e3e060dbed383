/*
 * Stand-in for HMS Core's AccountAuthParamsHelper. It is NOT the real HMS Core SDK: the stand-in sign-in
 * asks for nothing, so the params hold nothing.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setIdToken() {
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
