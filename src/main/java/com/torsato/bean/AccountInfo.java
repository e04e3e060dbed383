/*
 * Holds a user id, user name and token as a mutable value object. The constructor sets all three
 * fields, and each field has its own getter and setter, with no checks on null or empty values.
 */
package com.torsato.bean;

public class AccountInfo {
    private String userId;
    private String userName;
    private String token;

    public AccountInfo(String userId, String userName, String token){
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
