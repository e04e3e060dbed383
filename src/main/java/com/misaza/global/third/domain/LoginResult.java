/*
 * Holds what one channel sign-in produced. The channel is fixed when the object is made, the token
 * and ids are filled in afterwards through setters, and anything specific to a channel goes into a
 * map that getExtra hands back whole.
 */
package com.misaza.global.third.domain;

import com.misaza.global.third.ThirdChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * What a channel's sign-in gives: its token, the user's id and name, and channel extras.
 */
public class LoginResult {
    private final ThirdChannel channel;
    private String accessToken;
    private String uid;
    private String openId;
    private String username;
    private String email;
    /**
     * getExtra returns this same map, so entries a caller adds later land here too; a repeated key
     * replaces the earlier value, as HashMap.put does.
     */
    private final Map<String, Object> extra = new HashMap<>();

    public LoginResult(ThirdChannel channel) {
        this.channel = channel;
    }

    public ThirdChannel getChannel() {
        return channel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void putExtra(String key, Object value) {
        extra.put(key, value);
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
