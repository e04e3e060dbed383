package com.torsato.bean;

/**
 * The user of the channel's last login, as the channel hands it to TorsaTo.huLogin. Plain mutable
 * holder; values are stored exactly as given, null included.
 */
public class UserInfo {
    private String uid;
    private String username;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
