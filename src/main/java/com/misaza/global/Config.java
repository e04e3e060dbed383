/*
 * Holds the game's SDK settings: ids, product key, a log flag, server address list and a map of
 * channel-specific extras. copyFrom overwrites one config with another's values in place, so
 * holders of the existing instance see the new values. The getters hand back the stored objects
 * themselves, so the extras map and the address array can be changed through them. toString leaves
 * out the product key and prints only the extras' keys, not their values.
 */
package com.misaza.global;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's settings for the SDK: its ids and key, the server addresses, and the channels'
 * settings (FB_APP_ID, TWITTER_KEY, TWITTER_SECRET, LINE_CHANNEL_ID, ONE_STORE_PUBLIC_KEY).
 */
public class Config {
    private String gameId;
    private String productCode;
    private String productKey;
    private String projectId;
    /**
     * Logging is on unless a caller turns it off.
     */
    private boolean log = true;
    private String[] urlServer;
    /**
     * Final so that copyFrom and getThirdConfig always work on the same map instance;
     * putThirdExtra adds to it and replaces an existing key's value.
     */
    private final HashMap<String, Object> thirdConfig = new HashMap<>();

    /**
     * Fills this config in place from another one; copying a config into itself changes nothing.
     */
    public void copyFrom(Config other) {
        // Without this, clear() would empty the shared map before putAll copied from it, leaving
        // thirdConfig empty after a self-copy.
        if (other == this) {
            return;
        }
        gameId = other.gameId;
        productCode = other.productCode;
        productKey = other.productKey;
        projectId = other.projectId;
        log = other.log;
        // Assigns the array reference, so both configs then share one array and a change to an
        // element shows in both.
        urlServer = other.urlServer;
        // Clearing first makes the result match the other config exactly: a key present only in
        // this config, e.g. a leftover channel id, is removed rather than kept.
        thirdConfig.clear();
        thirdConfig.putAll(other.thirdConfig);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
    }

    /**
     * Returns the live map, not a copy; writes through it change this config.
     */
    public HashMap<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    public void putThirdExtra(String key, Object value) {
        thirdConfig.put(key, value);
    }

    /**
     * Everything but the product key.
     */
    @Override
    public String toString() {
        return "Config{gameId=" + gameId + ", productCode=" + productCode + ", projectId=" + projectId
                + ", log=" + log + ", urlServer=" + Arrays.toString(urlServer) + ", thirdConfig=" + thirdConfig.keySet() + "}";
    }
}
