/*
 * Makes the SDK's account requests to the game server through HttpRequest and turns each response
 * into a result Intent for a listener. Every login-type call, including bind, register and
 * password changes, goes through the private login(): on success the response replaces Global's
 * login result and the SUID is saved per game, then a caller-given saver stores what quickLogin
 * needs in shared preferences, and finally the listener hears of it. Calls that need a session get
 * their access token from session(), which reports "need login" or "need tourist login" and stops
 * when there is none. failure builds the state -2 Intents that HgActivity also uses.
 */
package com.misaza.global.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misaza.global.OnResultListener;
import com.misaza.global.config.ApiConfig.ApiEndpoint;
import com.misaza.global.config.ConfigKey;
import com.misaza.global.domain.BindStatus;
import com.misaza.global.domain.InitResult;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.global.Global;
import com.misaza.global.http.BeanCallback;
import com.misaza.global.oversea.OverseaAccountUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.HttpRequest;
import com.misaza.global.utils.Logger;
import com.misaza.global.widget.fancybuttons.DeviceUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's account calls to the game server. A login that succeeds becomes Global's login
 * result, and its way is saved for quickLogin; the listener gets state 0 with "uid" (the SUID)
 * and "token", or state -2 with "msg".
 */
public class AccountManager {

    /**
     * Fetches the SDK's settings for the game into Global.
     */
    public static void init(Activity activity) {
        // Sends no parameters of its own; a failure is only logged, so Global keeps whatever
        // settings it had and no caller is told.
        HttpRequest.request(activity, ApiEndpoint.INIT.getUrl(), new HashMap<>(), new BeanCallback<InitResult>() {
            @Override
            public InitResult create() {
                return new InitResult();
            }

            @Override
            public void onSuccess(InitResult data, boolean fromCache) {
                Global.getInstance().setSettings(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.e("hgsdk", "init failed: " + code + " " + msg);
            }
        });
    }

    /**
     * Which channels the logged-in account is bound to (QUERY_BIND): state 0 with the int extras
     * "google", "facebook", "twitter" and "line", 1 for each one bound.
     */
    public static void getBindState(Activity activity, final OnResultListener listener) {
        // A null here means the listener already got state -2 with "need login", so nothing more
        // is sent.
        HashMap<String, Object> params = session(Global.getInstance().getLoginResult(), "need login", listener);
        if (params == null) {
            return;
        }
        HttpRequest.request(activity, ApiEndpoint.QUERY_BIND.getUrl(), params, new BeanCallback<BindStatus>() {
            @Override
            public BindStatus create() {
                return new BindStatus();
            }

            @Override
            public void onSuccess(BindStatus data, boolean fromCache) {
                report(listener, new Intent().putExtra("state", 0).putExtra("google", data.isGoogleBound())
                        .putExtra("facebook", data.isFacebookBound()).putExtra("twitter", data.isTwitterBound())
                        .putExtra("line", data.isLineBound()));
            }

            @Override
            public void onFailure(int code, String msg) {
                report(listener, failure(code, msg));
            }
        });
    }

    /**
     * The device's guest login.
     */
    public static void guestLogin(final Activity activity, OnResultListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceUtil.getDeviceId(activity));
        // The guest session is also kept as the unregistered login that registerAccount later
        // converts, and the tourist channel is saved as the login type.
        login(activity, ApiEndpoint.GUEST_LOGIN, params, listener, info -> {
            Global.getInstance().setUnRegLoginResult(info);
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
        });
    }

    /**
     * Logs in with what a channel's sign-in gave.
     */
    public static void thirdLogin(final Activity activity, final LoginResult result, OnResultListener listener) {
        // The saved login type is the channel's int value, so a later quick login reuses the same
        // channel.
        login(activity, ApiEndpoint.THIRD_LOGIN, channelParams(result), listener, info ->
                ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.LOGIN_TYPE, result.getChannel().getValueInt()));
    }

    /**
     * Binds the channel's user that the sign-in gave to the logged-in account (THIRD_BIND).
     */
    public static void bindThird(Activity activity, LoginResult result, OnResultListener listener) {
        // Bind goes through login(), so on success the server's response replaces Global's login
        // result and the listener gets "uid" and "token"; its saver is empty, so the saved login
        // type stays as it was.
        HashMap<String, Object> params = channelParams(result);
        params.put("accessToken", Global.getInstance().getLoginResult().getAccessToken());
        login(activity, ApiEndpoint.THIRD_BIND, params, listener, info -> {
        });
    }

    private static HashMap<String, Object> channelParams(LoginResult result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", result.getChannel().getValueInt());
        params.put("cToken", result.getAccessToken());
        // Channels that give no uid fall back to the openId, e.g. uid "" with openId "o1" sends
        // cUid "o1".
        params.put("cUid", TextUtils.isEmpty(result.getUid()) ? result.getOpenId() : result.getUid());
        // The channel's extra data is sent as JSON text in one parameter.
        params.put("extra", new JSONObject(result.getExtra()).toString());
        return params;
    }

    public static void loginWithSuid(final Activity activity, final String suid, final String pwd, OnResultListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("suid", suid);
        params.put("password", pwd);
        login(activity, ApiEndpoint.SUID_LOGIN, params, listener, info -> {
            // The login type and credentials are stored for a later quick login; changePassword
            // keeps SUID_PASSWORD current when this SUID's password changes.
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.LOGIN_TYPE, 6);
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.SUID, suid);
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.SUID_PASSWORD, pwd);
        });
    }

    public static void loginWithAccount(final Activity activity, final String account, final String pwd, OnResultListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", pwd);
        login(activity, ApiEndpoint.ACCOUNT_LOGIN, params, listener, info -> {
            // Type 9 marks a saved account login; changePassword checks for it before rewriting
            // the stored account password.
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.LOGIN_TYPE, 9);
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.ACCOUNT, account);
            ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.ACCOUNT_PASSWORD, pwd);
            OverseaAccountUtil.saveAccount(activity, account, pwd);
        });
    }

    /**
     * Turns the guest of the last tourist login into an account; the result goes to the login
     * listener.
     */
    public static void registerAccount(Activity activity) {
        OnResultListener listener = Global.getInstance().getOnLoginListener();
        // Needs the unregistered guest session saved by guestLogin; without it the login listener
        // gets "need tourist login".
        HashMap<String, Object> params = session(Global.getInstance().getUnRegLoginResult(), "need tourist login", listener);
        if (params == null) {
            return;
        }
        // Clearing the guest session on success makes a second register call fail with "need
        // tourist login" instead of converting the same guest again.
        login(activity, ApiEndpoint.REGISTER, params, listener, info -> Global.getInstance().setUnRegLoginResult(null));
    }

    /**
     * Sets the password of the logged-in account, so that it can log in with its SUID.
     */
    public static void setAccountPassword(Activity activity, String password, OnResultListener listener) {
        // A null old password leaves "oldPassword" out of the request, which is how setting a
        // first password differs from changing one.
        changePassword(activity, ApiEndpoint.SET_PASSWORD, null, password, listener);
    }

    /**
     * Changes the password of the logged-in account; a saved SUID or account login keeps working.
     */
    public static void modifyPassword(Activity activity, String oldPassword, String password, OnResultListener listener) {
        changePassword(activity, ApiEndpoint.MODIFY_PASSWORD, oldPassword, password, listener);
    }

    private static void changePassword(final Activity activity, ApiEndpoint endpoint, String oldPassword,
                                       final String password, OnResultListener listener) {
        HashMap<String, Object> params = session(Global.getInstance().getLoginResult(), "need login", listener);
        if (params == null) {
            return;
        }
        params.put("password", password);
        if (oldPassword != null) {
            params.put("oldPassword", oldPassword);
        }
        // The response becomes the new login result like any login; the saver then updates only
        // the stored credentials that match this account.
        login(activity, endpoint, params, listener, info -> {
            // Updates the saved SUID password only when the saved SUID belongs to this account, so
            // another account's saved login is left alone.
            if (info.getSuid().equals(ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID))) {
                ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.SUID_PASSWORD, password);
            }
            // A missing login type reads as -1, so the stored account password is only rewritten
            // after an account login (type 9).
            if (ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.LOGIN_TYPE, -1) == 9) {
                ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKey.ACCOUNT_PASSWORD, password);
                OverseaAccountUtil.saveAccount(activity, ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT), password);
            }
        });
    }

    /**
     * A request's parameters with the login's accessToken; null, once the listener is told that
     * the call needs one, when there is no login.
     */
    private static HashMap<String, Object> session(LoginInfo login, String need, OnResultListener listener) {
        // Reports and returns null rather than sending a request with no token; callers must stop
        // on null.
        if (login == null) {
            report(listener, failure(need));
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", login.getAccessToken());
        return params;
    }

    private interface OnLoggedIn {
        void save(LoginInfo info);
    }

    private static void login(final Context context, ApiEndpoint endpoint, HashMap<String, Object> params,
                              final OnResultListener listener, final OnLoggedIn saver) {
        HttpRequest.request(context, endpoint.getUrl(), params, new BeanCallback<LoginInfo>() {
            @Override
            public LoginInfo create() {
                return new LoginInfo();
            }

            @Override
            public void onSuccess(LoginInfo info, boolean fromCache) {
                // Order matters: Global and the per-game SUID are updated and the saver writes
                // preferences before the listener runs, so a listener reading Global or
                // quick-login data sees the new login.
                Global.getInstance().setLoginResult(info);
                ConfigUtil.saveLoginSuid(context, Global.getInstance().getGameId(), info.getSuid());
                saver.save(info);
                report(listener, new Intent().putExtra("state", 0)
                        .putExtra("uid", info.getSuid()).putExtra("token", info.getAccessToken()));
            }

            @Override
            public void onFailure(int code, String msg) {
                report(listener, failure(code, msg));
            }
        });
    }

    public static Intent failure(String msg) {
        return new Intent().putExtra("state", -2).putExtra("msg", msg);
    }

    /**
     * A failed request: the server's message, or the code when there is none.
     */
    public static Intent failure(int code, String msg) {
        // An empty server message is replaced by the code, e.g. code 500 with msg "" gives "error
        // 500".
        return failure(TextUtils.isEmpty(msg) ? "error " + code : msg);
    }

    private static void report(OnResultListener listener, Intent result) {
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
