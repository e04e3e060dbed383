/*
 * Keeps one process-wide Global, built eagerly, that SDK code reads and writes through
 * getInstance. The config and the server's INIT settings start as empty objects, so the show and
 * agreement getters answer false and empty before init replaces them. A login is held in
 * loginResult, which isLogin tests, and a guest login in unRegLoginResult; logout clears both.
 * Listeners set by the SDK's public calls wait here until a screen reports to them, and nothing
 * here synchronizes access.
 */
package com.misaza.global.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.bean.ShareInfo;
import com.misaza.global.domain.InitResult;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.listener.LoginDlgShowListener;

import java.util.Map;

/**
 * The SDK's state for the whole process: the config, the server's settings, the current login
 * and the listeners that the open screens report to.
 */
public class Global {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final Global sInstance = new Global();

    private Context applicationContext;
    /**
     * A default Config, so the getters that delegate to it work before setConfig is called.
     */
    private Config config = new Config();
    private InitResult settings = new InitResult();
    /**
     * Null when no one is logged in; isLogin and logout rely on that.
     */
    private LoginInfo loginResult;
    private LoginInfo unRegLoginResult;
    private OnResultListener onLoginListener;
    /**
     * Only noticeAccountPasswordResult calls this listener, and only when it is set.
     */
    private OnResultListener accountPasswordListener;
    private OnResultListener suidPasswordListener;
    private OnResultListener onPayListener;
    private OnResultListener onBindListener;
    private IStatusListener statusListener;
    private ShareInfo shareInfo;
    /**
     * The tourist button shows unless the game turns it off with setShowTouristButton(false).
     */
    private boolean showTouristButton = true;
    private LoginDlgShowListener loginDlgShowListener;

    public static Global getInstance() {
        return sInstance;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * These three getters read the current config on each call, so a later setConfig changes their
     * answers at once.
     */
    public Map<String, Object> getThirdConfig() {
        return config.getThirdConfig();
    }

    public String getGameId() {
        return config.getGameId();
    }

    public String getProjectId() {
        return config.getProjectId();
    }

    public void setSettings(InitResult settings) {
        this.settings = settings;
    }

    /**
     * These getters read the current settings object on each call, so they follow setSettings
     * without keeping a copy.
     */
    public boolean isShowGp() {
        return settings.isShowGp();
    }

    public boolean isShowFb() {
        return settings.isShowFb();
    }

    public boolean isShowTwitter() {
        return settings.isShowTwitter();
    }

    public boolean isShowLine() {
        return settings.isShowLine();
    }

    public boolean isShowRegister() {
        return settings.isShowRegister();
    }

    public String getUserAgrUrl() {
        return settings.getUserAgrUrl();
    }

    public String getPrivacyAgrUrl() {
        return settings.getPrivacyAgrUrl();
    }

    public String getRuleAgrUrl() {
        return settings.getRuleAgrUrl();
    }

    public LoginInfo getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginInfo loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * The account's fresh login info after a bind.
     */
    public void updateLoginResult(LoginInfo loginInfo) {
        // Same effect as setLoginResult: the old login is replaced, not merged.
        this.loginResult = loginInfo;
    }

    /**
     * The guest login that registerAccount turns into an account.
     */
    public LoginInfo getUnRegLoginResult() {
        return unRegLoginResult;
    }

    public void setUnRegLoginResult(LoginInfo unRegLoginResult) {
        this.unRegLoginResult = unRegLoginResult;
    }

    public boolean isLogin() {
        return loginResult != null;
    }

    @Deprecated
    public void loginOut(Activity activity) {
        // Only forwards to logout.
        logout(activity);
    }

    /**
     * Forgets the login; the saved way of logging in stays for quickLogin.
     */
    public void logout(Activity activity) {
        // Clearing both makes isLogin false and leaves no guest login for registerAccount.
        loginResult = null;
        unRegLoginResult = null;
    }

    public OnResultListener getOnLoginListener() {
        return onLoginListener;
    }

    public void setOnLoginListener(OnResultListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setAccountPasswordListener(OnResultListener accountPasswordListener) {
        this.accountPasswordListener = accountPasswordListener;
    }

    /**
     * Hands an account-and-password login's result to the listener of accountPasswordLogin.
     */
    public void noticeAccountPasswordResult(Intent result) {
        // Without a listener, the result is dropped.
        if (accountPasswordListener != null) {
            accountPasswordListener.onResult(result);
        }
    }

    public OnResultListener getSuidPasswordListener() {
        return suidPasswordListener;
    }

    public void setSuidPasswordListener(OnResultListener suidPasswordListener) {
        this.suidPasswordListener = suidPasswordListener;
    }

    /**
     * Never null: without a listener, the set-password screen reports to no one.
     */
    public IStatusListener getStatusListener() {
        // When no listener is set, each call builds a new listener whose two methods do nothing.
        return statusListener != null ? statusListener : new IStatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String msg) {
            }
        };
    }

    public void setStatusListener(IStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public OnResultListener getOnPayListener() {
        return onPayListener;
    }

    public void setOnPayListener(OnResultListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public OnResultListener getOnBindListener() {
        return onBindListener;
    }

    public void setOnBindListener(OnResultListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isShowTouristButton() {
        return showTouristButton;
    }

    public void setShowTouristButton(boolean showTouristButton) {
        this.showTouristButton = showTouristButton;
    }

    public LoginDlgShowListener getLoginDlgShowListener() {
        return loginDlgShowListener;
    }

    public void setLoginDlgShowListener(LoginDlgShowListener loginDlgShowListener) {
        this.loginDlgShowListener = loginDlgShowListener;
    }
}
