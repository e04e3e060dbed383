package com.misaza.global.oversea;

/**
 * An account and its password as kept on the device.
 */
public class OverseaAccount {
    public String account;
    public String password;

    public OverseaAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
