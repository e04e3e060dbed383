/*
 * Stand-in for the OPPO game center SDK's GameCenterSDK. It is NOT the real OPPO SDK and reaches no OPPO
 * server; it answers at once, from what init was given. doLogin fails until init has had an app secret;
 * then it signs the device's game-center user in: its ssoid is made the first time and kept in the app's
 * shared preferences, so that user stays the same person on every login. doGetTokenAndSsoid
 * answers {"token":...,"ssoid":...} with a token made for each call, or fails while no one is signed in.
 * doPay needs a signed-in user and an order with a positive amount; it answers a cancel (1004), unless a
 * test has switched it to paid: then it answers success with the order, attach, amount and a generated
 * transaction id as JSON.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {
    public static final int CODE_NOT_INITIALISED = 1001;
    public static final int CODE_NOT_LOGGED_IN = 1002;
    public static final int CODE_BAD_PAY_INFO = 1003;
    public static final int CODE_PAY_CANCELED = 1004;

    private static final String PREFS = "com.nearme.game.sdk.stub";
    private static final String KEY_SSOID = "ssoid";

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    /** Unpaid while unset; only the tests switch it, by reflection: no method of the program sets it. */
    private static volatile boolean paid;

    private volatile String appSecret;
    private volatile Context context;
    private volatile String ssoid;

    private GameCenterSDK() {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public static void init(String appSecret, Context context) {
        INSTANCE.appSecret = appSecret;
        INSTANCE.context = context != null ? context.getApplicationContext() : null;
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        if (appSecret == null || appSecret.isEmpty() || context == null) {
            callback.onFailure("game center is not initialised with an app secret", CODE_NOT_INITIALISED);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (GameCenterSDK.class) {
            String user = prefs.getString(KEY_SSOID, null);
            if (user == null) {
                user = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_SSOID, user).commit();
            }
            ssoid = user;
        }
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        String user = ssoid;
        if (user == null) {
            callback.onFailure("no user is logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("token", UUID.randomUUID().toString()).put("ssoid", user).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        if (ssoid == null) {
            callback.onFailure("no user is logged in", CODE_NOT_LOGGED_IN);
        } else if (payInfo.getOrder() == null || payInfo.getOrder().isEmpty() || payInfo.getAmount() <= 0) {
            callback.onFailure("the order number and a positive amount are needed", CODE_BAD_PAY_INFO);
        } else if (!paid) {
            callback.onFailure("the user canceled the payment", CODE_PAY_CANCELED);
        } else {
            try {
                callback.onSuccess(new JSONObject().put("order", payInfo.getOrder()).put("attach", payInfo.getAttach())
                        .put("amount", payInfo.getAmount()).put("transactionId", UUID.randomUUID().toString()).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
