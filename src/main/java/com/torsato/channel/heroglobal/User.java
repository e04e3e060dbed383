/*
 * login starts the SDK's login flow and maps the returned Intent's state extra onto success,
 * failure or cancel. On success it builds a UserInfo and hands it to TorsaTo.huLogin along with
 * the login listener. The switchAccount methods do the same with the switch-account listener,
 * logout calls the SDK and then reports success, and submitRoleInfo passes the role to
 * RoleInfoUtil. Every report method checks that its TorsaTo listener is non-null first.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.misaza.global.OnResultListener;
import com.torsato.TorsaTo;
import com.torsato.base.IUserBase;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.error.ErrorUtils;

/**
 * Bridges the global SDK's login and logout results to the TorsaTo listeners. userInfo holds the
 * last successful login or account switch.
 */
public class User implements IUserBase {

    public String tag = Sdk.tagPrefix + "user";

    /**
     * Singleton holder, created on the first getInstance call under double-checked locking.
     */
    private static volatile User instance = null;

    /**
     * Null until the first loginSuccess or switchAccountSuccess; each of those calls replaces it
     * with a new object.
     */
    private UserInfo userInfo = null;

    private User() {
    }

    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    @Override
    public void login(Activity activity) {
        Log.d(tag, "login");
        try {
            // The outcome arrives through the listener, so login returns before any result is
            // known; exceptions thrown while starting the flow are only logged.
            com.misaza.global.SDKManager.startLogin(activity, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    if (intent == null) {
                        loginFailed("登录失败：result is null");
                        return;
                    }
                    // A missing state extra defaults to -1 and so lands in the cancel branch, as
                    // does any value other than 0 or -2; for example, state 5 calls loginCancel.
                    int state = intent.getIntExtra("state", -1);
                    if (state == 0) {
                        // UID,登录成功时返回
                        String uid = intent.getStringExtra("uid");
                        // 登录token
                        String token = intent.getStringExtra("token");
                        // The username is passed as an empty string because the result Intent is
                        // only read for uid and token.
                        loginSuccess(activity, uid, "", token);
                    } else if (state == -2) {
                        // 登录失败信息
                        String msg = intent.getStringExtra("msg");
                        loginFailed(msg);
                    } else {
                        loginCancel();
                    }
                }
            });
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
        }
    }

    /**
     * userInfo is replaced before the listener check, so it is updated even when no login listener
     * is registered; when one is registered, huLogin receives that listener to report the outcome.
     */
    public void loginSuccess(Activity activity, String uid, String username, String token) {
        Log.d(tag, "loginSuccess");
        userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        if (TorsaTo.getInstance().getLoginListener() != null) {
            TorsaTo.huLogin(activity, userInfo, TorsaTo.getInstance().getLoginListener());
        }
    }

    public void loginFailed(String msg) {
        Log.e(tag, "loginFailed" + " msg:" + msg);
        if (TorsaTo.getInstance().getLoginListener() != null) {
            TorsaTo.getInstance().getLoginListener().onFailed(msg);
        }
    }

    public void loginCancel() {
        Log.d(tag, "loginCancel");
        if (TorsaTo.getInstance().getLoginListener() != null) {
            TorsaTo.getInstance().getLoginListener().onCancel();
        }
    }

    /**
     * Same as loginSuccess, but it reports through the switch-account listener.
     */
    public void switchAccountSuccess(Activity activity, String uid, String username, String token) {
        Log.d(tag, "switchAccountSuccess");
        userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        if (TorsaTo.getInstance().getSwitchAccountListener() != null) {
            TorsaTo.huLogin(activity, userInfo, TorsaTo.getInstance().getSwitchAccountListener());
        }
    }

    public void switchAccountFailed(String msg) {
        Log.e(tag, "switchAccountFailed" + " msg:" + msg);
        if (TorsaTo.getInstance().getSwitchAccountListener() != null) {
            TorsaTo.getInstance().getSwitchAccountListener().onFailed(msg);
        }
    }

    public void switchAccountCancel() {
        Log.d(tag, "switchAccountCancel");
        if (TorsaTo.getInstance().getSwitchAccountListener() != null) {
            TorsaTo.getInstance().getSwitchAccountListener().onCancel();
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            // logoutSuccess is reported once loginOut returns without throwing; if it throws,
            // neither logout callback runs. userInfo is not cleared here.
            com.misaza.global.SDKManager.loginOut(activity);

            logoutSuccess();
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
        }
    }

    public void logoutSuccess() {
        Log.d(tag, "logoutSuccess");
        if (TorsaTo.getInstance().getLogoutListener() != null) {
            TorsaTo.getInstance().getLogoutListener().onSuccess();
        }
    }

    public void logoutFailed(String msg) {
        Log.e(tag, "logoutFailed" + " msg:" + msg);
        if (TorsaTo.getInstance().getLogoutListener() != null) {
            TorsaTo.getInstance().getLogoutListener().onFailed(msg);
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        Log.d(tag, "submitRoleInfo");
        try {
            // type is not passed on, so the same role info is stored whatever the submission type.
            RoleInfoUtil.setRoleInfo(roleInfo);
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
        }
    }

    @Override
    public String getChannelLoginParams() {
        // No extra login params for this channel; callers get null.
        return null;
    }
}
