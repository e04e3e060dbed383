/*
 * A singleton that routes the game's calls to a channel picked by the settings. init and exit go
 * to the channel's Sdk; login, logout and role submission go to User; the Activity callbacks go to
 * Lifecycle. Each channel object is found by reflection and cached behind a synchronized accessor.
 * The facade keeps the latest listener of each kind for the getters to hand back, and huLogin
 * stores the user the channel reports.
 */
package com.torsato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.torsato.base.ILifecycleBase;
import com.torsato.base.ISdkBase;
import com.torsato.base.IUserBase;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.error.ErrorUtils;
import com.torsato.network.NetworkChangeReceiver;
import com.torsato.track.ConnectionPolicy;

import java.io.InputStream;
import java.util.Properties;

/**
 * The framework's entry for the game. Its settings come from torsato.properties on the class path,
 * read without a Context; the system property "torsato." + key overrides a key. The channel named
 * by "ccn" is loaded by name (com.torsato.channel.&lt;ccn&gt;.Sdk, User, Lifecycle) on first use,
 * never while TorsaTo is built, since Sdk's static init calls getInstance().
 */
public class TorsaTo {
    private static final String TAG = "frameLib";
    private static final String SETTINGS = "/torsato.properties";

    /** Init, exit and logout outcomes. */
    public interface ResultListener {
        void onSuccess();

        void onFailed(String msg);
    }

    /** Login and switch-account outcomes. */
    public interface LoginListener {
        void onSuccess(UserInfo userInfo);

        void onFailed(String msg);

        void onCancel();
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TorsaTo instance = null;

    /**
     * Filled once by the constructor; it stays empty when the resource is missing or can't be
     * read.
     */
    private final Properties settings = new Properties();
    private ISdkBase sdk;
    private IUserBase user;
    private ILifecycleBase lifecycle;
    /**
     * Each listener field holds only the latest listener given; a later call of the same kind
     * replaces it, and the matching getter returns it.
     */
    private ResultListener initListener;
    private ResultListener exitListener;
    private ResultListener logoutListener;
    private LoginListener loginListener;
    /**
     * Volatile so a user set by huLogin on one thread is seen by getUserInfo on another.
     */
    private volatile UserInfo userInfo;
    /**
     * The application context the network receiver was last registered on, compared by identity.
     */
    private Context receiverContext;

    private TorsaTo() {
        // getResourceAsStream gives null for a missing file; Properties.load then throws
        // NullPointerException, which is caught below, so the instance is still built with no
        // settings.
        try (InputStream in = TorsaTo.class.getResourceAsStream(SETTINGS)) {
            settings.load(in);
        } catch (Exception e) {
            Log.e(TAG, "no settings at " + SETTINGS);
        }
    }

    public static TorsaTo getInstance() {
        if (instance == null) {
            synchronized (TorsaTo.class) {
                if (instance == null) {
                    instance = new TorsaTo();
                }
            }
        }
        return instance;
    }

    /** The setting's value, "" for a missing key. */
    public String getCustomParams(String key) {
        // The system property wins: with ccn=a in the file and the system property torsato.ccn set
        // to b, this returns b.
        return System.getProperty("torsato." + key, settings.getProperty(key, ""));
    }

    public String getCcn() {
        return getCustomParams("ccn");
    }

    private Object channel(String name) {
        try {
            // Calls the static getInstance() of com.torsato.channel.<ccn>.<name>; with ccn
            // "heroglobal" and name "Sdk", that is com.torsato.channel.heroglobal.Sdk.
            return Class.forName("com.torsato.channel." + getCcn() + "." + name).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing method and an exception thrown by getInstance all become
            // IllegalStateException. init catches it; the other entry points let it propagate.
            throw new IllegalStateException("no channel class " + name + " for ccn " + getCcn(), e);
        }
    }

    /**
     * Synchronized on the instance so two threads can't create two channel objects. A failed
     * lookup leaves the field null, so the next call tries again.
     */
    private synchronized ISdkBase sdk() {
        if (sdk == null) {
            sdk = (ISdkBase) channel("Sdk");
        }
        return sdk;
    }

    private synchronized IUserBase user() {
        if (user == null) {
            user = (IUserBase) channel("User");
        }
        return user;
    }

    private synchronized ILifecycleBase lifecycle() {
        if (lifecycle == null) {
            lifecycle = (ILifecycleBase) channel("Lifecycle");
        }
        return lifecycle;
    }

    /** Registers the network receiver, then initialises the channel; the outcome goes to the listener. */
    public void init(Activity activity, ResultListener listener) {
        // Stored before anything can fail, so getInitListener returns it while the channel's init
        // is running.
        initListener = listener;
        Context app = activity.getApplicationContext();
        // Set before the channel starts, so anything that reads ConnectionPolicy during init sees
        // the package name.
        ConnectionPolicy.getInstance().setPkgName(app.getPackageName());
        synchronized (this) {
            // Registers only when the application context differs from the last one, so repeated
            // init calls don't stack receivers.
            if (receiverContext != app) {
                app.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receiverContext = app;
            }
        }
        try {
            // The first sdk() call loads the channel. If that throws, the version is never set and
            // the listener gets the exception's message.
            ConnectionPolicy.getInstance().setChannelSdkVersion(sdk().getChannelVersion());
            sdk().init(activity);
        } catch (IllegalStateException e) {
            ErrorUtils.printExceptionInfo(e);
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
        }
    }

    public void login(Activity activity, LoginListener listener) {
        loginListener = listener;
        user().login(activity);
    }

    public void logout(Activity activity, ResultListener listener) {
        logoutListener = listener;
        user().logout(activity);
    }

    public void exit(Activity activity, ResultListener listener) {
        exitListener = listener;
        sdk().exit(activity);
    }

    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        user().submitRoleInfo(activity, roleInfo, type);
    }

    /** Keeps the channel's user (getUserInfo) and reports the login to the listener given. */
    public static void huLogin(Activity activity, UserInfo userInfo, LoginListener listener) {
        // The user is stored before the listener hears of it, so getUserInfo already returns it
        // inside onSuccess. A null listener throws NullPointerException after the store.
        getInstance().userInfo = userInfo;
        listener.onSuccess(userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ResultListener getInitListener() {
        return initListener;
    }

    public ResultListener getExitListener() {
        return exitListener;
    }

    public ResultListener getLogoutListener() {
        return logoutListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /** No switch-account flow reaches the game here, so no listener hears one. */
    public LoginListener getSwitchAccountListener() {
        return null;
    }

    public void onApplicationInit(Context context) {
        // Like every lifecycle hook, this loads the Lifecycle channel on its first call, so an
        // unknown ccn throws IllegalStateException here.
        lifecycle().onApplicationInit(context);
    }

    public void onCreate(Activity activity) {
        lifecycle().onCreate(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onStart(Activity activity) {
        lifecycle().onStart(activity);
    }

    public void onResume(Activity activity) {
        lifecycle().onResume(activity);
    }

    public void onPause(Activity activity) {
        lifecycle().onPause(activity);
    }

    public void onStop(Activity activity) {
        lifecycle().onStop(activity);
    }

    public void onRestart(Activity activity) {
        lifecycle().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        lifecycle().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        lifecycle().onNewIntent(activity, intent);
    }
}
