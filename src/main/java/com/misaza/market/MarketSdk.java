/*
 * Static entry point that configures the tracking layer and forwards events to one tracker per ad
 * or analytics network. init checks its arguments, keeps a clone of the config, stores it with the
 * application and context in the AppContext singleton, builds the trackers through
 * ProviderRegistry.initAll, and then hooks activity callbacks so Adjust sees resume and pause.
 * Each log method checks two required keys, which only logs when one is missing, and hands the
 * call to ProviderRegistry with a fixed ProviderType. The registry ignores calls until init has
 * stored a context. Purchases go to several networks, and the Facebook call is sent only when
 * ConsentGate allows it.
 */
package com.misaza.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.misaza.market.e.AppContext;
import com.misaza.market.f.ConfigKeys;
import com.misaza.market.f.ProviderRegistry;
import com.misaza.market.f.ProviderType;
import com.misaza.market.g.ConsentGate;
import com.misaza.market.g.Logger;
import com.misaza.market.g.Preconditions;

public class MarketSdk {
    /**
     * Starts as an empty SdkConfig so getConfig and validateConfig work before init; init replaces
     * it with a clone of the caller's config.
     */
    private static SdkConfig config = new SdkConfig();

    /**
     * Only resume and pause reach Adjust; the other callbacks do nothing. Each call registers one
     * more listener, so calling this twice would make Adjust see every resume and pause twice.
     * Exceptions are printed and swallowed.
     */
    public static void registerLifecycleCallbacks(Application app) {
        try {
            // Activity lifecycle callbacks exist only from API 14, so older devices get no Adjust
            // session calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Adjust.onResume();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        Adjust.onPause();
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only writes to the log and never stops the caller, so events are still sent with keys
     * missing. It checks for presence only, so an empty string passes.
     */
    private static void validateConfig(SdkConfig config){
        Object param = config.getParam(ConfigKeys.AF_DEV_KEY);
        if(param == null){
            Logger.error("no config [AF_DEV_KEY] param");
        }
        param = config.getParam(ConfigKeys.FB_APP_ID);
        if(param == null){
            Logger.error("no config [FB_APP_ID] param");
        }
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static int getVersionCode() {
        return 110;
    }

    public static String getBuildDate() {
        return "20201030";
    }

    public static String getFullVersion() {
        return "v1.1.0-20201030";
    }

    public static String getVersion() {
        return "1.1.0";
    }

    /**
     * The order of steps matters. The debug flag is set before the providers initialize, because
     * the Adjust and Facebook providers read it there. AppContext is filled before initAll,
     * because the providers read the application from it.
     */
    public static void init(Application app, SdkConfig config){
        Preconditions.checkNotNull(app,"application");
        Preconditions.checkNotNull(config, "config");
        Context context = app.getApplicationContext();

        // Debug mode is the inverse of production, so a config left at its default of
        // production=false runs in debug.
        DebugFlags.debug = !config.isProduction();
        Logger.init(context);

        validateConfig(config);

        // 拷贝配置信息
        MarketSdk.config = (SdkConfig)config.clone();
        // app环境
        AppContext.getInstance().setConfig(MarketSdk.config);
        // ProviderRegistry treats a null context here as "not initialized" and drops every event
        // until this is set.
        AppContext.getInstance().setContext(context);
        AppContext.getInstance().setApplication(app);

        // Passes the params of the stored clone, which is the map each provider's initialize reads
        // its keys from.
        ProviderRegistry.initAll(context,MarketSdk.config);

        registerLifecycleCallbacks(app);
    }

    /**
     * AdjustProvider uses eventName as the Adjust event token.
     */
    public static void logAdjustEvent(String eventName, Bundle data) {
        validateConfig(config);
        ProviderRegistry.trackEvent(ProviderType.ADJUST,eventName, data);
    }

    public static void logAppsFlyerEvent(String eventName, Bundle data) {
        validateConfig(config);
        ProviderRegistry.trackEvent(ProviderType.APPSFLYER,eventName, data);
    }

    /**
     * logEvent, logValueEvent and logBundleEvent go only to Facebook and pass null for the value
     * or bundle they lack.
     */
    public static void logEvent(String eventName) {
        logFacebookEvent(eventName, null, null);
    }

    /**
     * The double is boxed to a non-null Double, so FacebookProvider logs it with a value to sum.
     */
    public static void logValueEvent(String eventName, double valueToSum) {
        logFacebookEvent(eventName, valueToSum, null);
    }

    public static void logBundleEvent(String eventName, Bundle data) {
        logFacebookEvent(eventName, null, data);
    }

    /**
     * A null valueToSum makes FacebookProvider use the logEvent overload without a value.
     */
    public static void logFacebookEvent(String eventName, Double valueToSum, Bundle event){
        validateConfig(config);
        ProviderRegistry.trackValueEvent(ProviderType.FACEBOOK,eventName, valueToSum, event);
    }

    public static void logFirebaseEvent(String eventName, Bundle data) {
        validateConfig(config);
        ProviderRegistry.trackEvent(ProviderType.FIREBASE,eventName, data);
    }

    /**
     * The UNIFIED tracker forwards the event to every other registered tracker.
     */
    public static void logUnifiedEvent(String eventName, Bundle data) {
        validateConfig(config);
        ProviderRegistry.trackEvent(ProviderType.UNIFIED,eventName, data);
    }

    /**
     * Facebook is matched by numeric code. Without consent the call returns before it reaches the
     * registry, and other types pass straight through. Unlike the log methods, this does not run
     * validateConfig.
     */
    public static void logPurchaseTo(ProviderType pt, String orderId, double revenue, String currency) {
        try {
            if (pt.getCode() == ProviderType.FACEBOOK.getCode()){
                if(!ConsentGate.isAllowed()){
                    return;
                } else {
                    pt = ProviderType.FACEBOOK;
                }
            }
            ProviderRegistry.trackPurchase(pt,orderId, revenue, currency);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the purchase to four networks in a fixed order, and the Firebase tracker ignores
     * purchases. All four calls share one try, so an exception from one tracker skips the rest.
     */
    public static void logPurchase(String orderId, double revenue, String currency) {
        try {
            ProviderRegistry.trackPurchase(ProviderType.APPSFLYER, orderId, revenue, currency);
            ProviderRegistry.trackPurchase(ProviderType.ADJUST, orderId, revenue, currency);
            if (ConsentGate.isAllowed()) {
                ProviderRegistry.trackPurchase(ProviderType.FACEBOOK, orderId, revenue, currency);
            }
            ProviderRegistry.trackPurchase(ProviderType.FIREBASE, orderId, revenue, currency);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
