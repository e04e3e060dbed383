package com.misaza.global.domain;

import com.misaza.global.http.ResultModel;

import org.json.JSONObject;

/**
 * The server's answer to a login, a registration, a bind or a password change: the account's
 * SUID, the session token and whether a password is set (1).
 */
public class LoginInfo extends ResultModel {
    private String suid;
    private String accessToken;
    private int passwordStatus;

    @Override
    protected void parse(JSONObject object) {
        suid = object.optString("suid");
        accessToken = object.optString("accessToken");
        passwordStatus = object.optInt("passwordStatus");
    }

    public String getSuid() {
        return suid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }
}
