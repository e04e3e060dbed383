/*
 * Keeps each store in its own private SharedPreferences file: "hg_sdk_config" for settings,
 * "hg_sdk_login_" plus the gameId for each game's login cache, and "hg_sdk_suid" for SUIDs keyed
 * by gameId. Every write uses apply(), so the value is readable in memory at once and reaches disk
 * later. Reads of a missing key give "" for text, or the caller's default for ints.
 */
package com.misaza.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps between runs, in three stores: the ConfigKey values (the last way of logging
 * in), a login cache per game (the LINE token), and the SUID last logged in, per game.
 */
public class ConfigUtil {
    private static final String LINE_TOKEN = "line_token";

    /**
     * Opened anew on each call; Android caches SharedPreferences per file name, so repeated opens
     * are cheap.
     */
    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences("hg_sdk_config", Context.MODE_PRIVATE);
    }

    private static SharedPreferences loginCache(Context context, String gameId) {
        // The gameId is part of the file name, so games never share a cache and clear empties only
        // one game's file; a null gameId gives the file "hg_sdk_login_null".
        return context.getSharedPreferences("hg_sdk_login_" + gameId, Context.MODE_PRIVATE);
    }

    private static SharedPreferences loginSuid(Context context) {
        return context.getSharedPreferences("hg_sdk_suid", Context.MODE_PRIVATE);
    }

    public static String readConfigFromSharedPreferences(Context context, String key) {
        return config(context).getString(key, "");
    }

    public static int readConfigFromSharedPreferences(Context context, String key, int defaultValue) {
        return config(context).getInt(key, defaultValue);
    }

    public static void writeConfig2SharedPreferences(Context context, String key, int value) {
        config(context).edit().putInt(key, value).apply();
    }

    public static void writeConfig2SharedPreferences(Context context, String key, String value) {
        config(context).edit().putString(key, value).apply();
    }

    public static String getLoginSuid(Context context, String gameId) {
        // String.valueOf turns a null gameId into the key "null" rather than failing.
        return loginSuid(context).getString(String.valueOf(gameId), "");
    }

    public static void saveLoginSuid(Context context, String gameId, String suid) {
        loginSuid(context).edit().putString(String.valueOf(gameId), suid).apply();
    }

    public static void clearLoginSuid(Context context, String gameId) {
        loginSuid(context).edit().remove(String.valueOf(gameId)).apply();
    }

    /**
     * Empties this game's whole login cache, LINE token included; the SUID file is left as it was.
     */
    public static void clear(Context context, String gameId) {
        loginCache(context, gameId).edit().clear().apply();
    }

    public static String getLineToken(Context context, String gameId) {
        return loginCache(context, gameId).getString(LINE_TOKEN, "");
    }

    public static void saveLineToken(Context context, String gameId, String token) {
        loginCache(context, gameId).edit().putString(LINE_TOKEN, token).apply();
    }
}
