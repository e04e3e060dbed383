package com.misaza.global.config;

/**
 * Keys of the values that ConfigUtil keeps between runs: how the last login was made and with
 * what, so that quickLogin can make it again.
 */
public final class ConfigKey {
    public static final String LOGIN_TYPE = "login_type";
    public static final String SUID = "suid";
    public static final String SUID_PASSWORD = "suid_password";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_PASSWORD = "account_password";

    private ConfigKey() {
    }
}
