/*
 * Wraps HttpManager for game-server calls. request sets up the shared manager on first use, sends
 * the body that query builds, and passes parsed answers through a callback adapter. query flattens
 * values into a TreeMap, so signing and encoding walk the keys in the same sorted order. The
 * signature covers the raw values, while the query that is sent carries URL-encoded ones.
 */
package com.misaza.global.utils;

import android.content.Context;

import com.misaza.global.Config;
import com.misaza.global.global.Global;
import com.misaza.global.http.BeanCallback;
import com.misaza.global.http.HttpConfig;
import com.misaza.global.http.HttpManager;
import com.misaza.global.http.ResponseCallback;
import com.misaza.global.http.ResultModel;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts to the game server. Every request also carries the game's gameId and productCode, a
 * timestamp and "sign": the MD5 (hex) of all other parameters as "key=value" joined with "&" in
 * key order, followed by the product key. Answers with a code other than 0 go to onFailure with
 * the server's code and message.
 */
public class HttpRequest {

    public static <T extends ResultModel> void request(Context context, String url, HashMap<String, Object> params,
                                                       final BeanCallback<T> callback) {
        HttpManager manager = HttpManager.getInstance();
        // Checked on every call, so whichever request comes first sets up the manager with its own
        // context's HttpConfig.
        if (!manager.isInitialized()) {
            manager.initialize(new HttpConfig(context));
        }
        manager.request(context, url, query(params), new ResponseCallback<T>() {
            @Override
            public T createResult() {
                return callback.create();
            }

            @Override
            public void onSuccess(T result, boolean fromCache) {
                // A transport success can still be a server refusal: a reply with code 1001 and
                // msg "x" reaches callback.onFailure(1001, "x").
                if (result.getCode() == 0) {
                    callback.onSuccess(result, fromCache);
                } else {
                    callback.onFailure(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    static String query(HashMap<String, Object> params) {
        Config config = Global.getInstance().getConfig();
        TreeMap<String, String> all = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Null becomes "", a Collection becomes JSON array text (a list of 1 and 2 gives
            // "[1,2]"), and anything else gives its toString().
            all.put(entry.getKey(), value == null ? ""
                    : value instanceof Collection ? new JSONArray((Collection<?>) value).toString() : value.toString());
        }
        // Put after the caller's entries, so these replace any caller value with the same key.
        all.put("gameId", String.valueOf(config.getGameId()));
        all.put("productCode", String.valueOf(config.getProductCode()));
        all.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder signed = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // With no caller parameters, gameId 7, productCode 3 and timestamp 1000, signed reads
            // "gameId=7&productCode=3&timestamp=1000&" at this point.
            signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        // Drops the trailing "&" from the signed text; there are always at least the three fixed
        // keys, so it is never empty here. The query keeps its "&" so "sign=" can follow directly.
        signed.setLength(signed.length() - 1);
        // The product key is joined to the last value with no separator, as in "...timestamp=1000"
        // followed by the key, and the MD5 of that is sent as sign.
        return query.append("sign=").append(md5(signed + String.valueOf(config.getProductKey()))).toString();
    }

    /**
     * The MD5 of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps each byte's leading zero, so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
