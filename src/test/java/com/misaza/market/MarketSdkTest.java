/*
 * Drives MarketSdk, which starts Adjust, AppsFlyer, Facebook app events and Firebase from one
 * SdkConfig and forwards log and purchase calls to them, and reads back what each provider
 * received from their static EVENTS lists. setUp empties those lists, Adjust's session calls and
 * Robolectric's log, so each test sees only its own calls. The tests cover the values init passes
 * on and its lifecycle hooks, the routing of each log method, a purchase sent to all providers
 * against one sent to a single provider, null arguments to init, calls made before init, missing
 * keys, and the conditions under which Facebook gets a purchase event.
 */
package com.misaza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.misaza.market.e.AppContext;
import com.misaza.market.f.ProviderType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketSdkTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These lists are static and outlive a single test in the same JVM, so they are emptied
        // before each one.
        Adjust.EVENTS.clear();
        Adjust.SESSION_CALLS.clear();
        AppsFlyerLib.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
        ShadowLog.clear();
    }

    /**
     * Test mode plus every key the providers need; in test mode Adjust is set to the sandbox
     * environment, as the first test asserts.
     */
    private static SdkConfig fullConfig() {
        SdkConfig config = new SdkConfig();
        config.setTestMode(true);
        config.putParam("af_dev_key", "af-key-1");
        config.putParam("fb_app_id", "1234567890");
        config.putParam("adjust_app_token", "adj-app-1");
        config.putParam("adjust_charge_event_token", "charge-1");
        return config;
    }

    /**
     * A null consent leaves the key out entirely; otherwise the value is stored as given, so
     * Boolean true and the strings "true" and "false" are all tried. Facebook's list is emptied
     * afterwards because init itself logs fb_mobile_activate_app there.
     */
    private static void initWithFacebookConsent(Object consent) {
        SdkConfig config = fullConfig();
        if (consent != null) config.putParam("is_fb_track_purchase_event", consent);
        MarketSdk.init(RuntimeEnvironment.getApplication(), config);
        AppEventsLogger.EVENTS.clear();
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    private static List<String> fbNames() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event e : AppEventsLogger.EVENTS) {
            names.add(e.name);
        }
        return names;
    }

    @Test
    public void initStartsProvidersAndTellsAdjustOfResumeAndPause() {
        MarketSdk.init(app, fullConfig());

        assertEquals("adj-app-1", Adjust.config.appToken);
        assertEquals("sandbox", Adjust.config.environment);
        assertEquals("af-key-1", AppsFlyerLib.getInstance().trackingDevKey);
        assertEquals(Arrays.asList("fb_mobile_activate_app"), fbNames());

        // setup() takes the activity through resume, and pause() then adds the second call, so
        // Adjust hears both only because init hooked the activity lifecycle.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();
        assertEquals(Arrays.asList("resume", "pause"), Adjust.SESSION_CALLS);

        // A second init with production set turns the flag off, so init may run again and
        // overwrites earlier state.
        assertTrue("debug logging outside production", DebugFlags.debug);
        SdkConfig production = fullConfig();
        production.setProduction(true);
        MarketSdk.init(app, production);
        assertFalse(DebugFlags.debug);
    }

    @Test
    public void eachLogCallReachesItsProviderAndUnifiedReachesAll() {
        initWithFacebookConsent(null);

        MarketSdk.logAdjustEvent("adj-level", bundle("level", "3"));
        MarketSdk.logAppsFlyerEvent("af_level", bundle("level", "3"));
        MarketSdk.logEvent("fb_plain");
        MarketSdk.logValueEvent("fb_value", 2.5);
        MarketSdk.logBundleEvent("fb_bundle", bundle("k", "v"));
        MarketSdk.logFirebaseEvent("fire_level", bundle("level", "3"));

        // Index 0 is the first entry because setUp emptied the list and init added nothing to
        // Adjust.
        AdjustEvent adjust = Adjust.EVENTS.get(0);
        assertEquals("adj-level", adjust.eventToken);
        assertEquals("3", adjust.callbackParameters.get("level"));
        assertEquals("af_level", AppsFlyerLib.EVENTS.get(0).name);
        assertEquals("3", AppsFlyerLib.EVENTS.get(0).values.get("level"));
        // logEvent, logValueEvent and logBundleEvent all go to Facebook; only the value event
        // carries a value, and the plain one has none.
        assertEquals(Arrays.asList("fb_plain", "fb_value", "fb_bundle"), fbNames());
        assertNull(AppEventsLogger.EVENTS.get(0).value);
        assertEquals(2.5, AppEventsLogger.EVENTS.get(1).value, 0);
        assertEquals("v", AppEventsLogger.EVENTS.get(2).parameters.getString("k"));
        assertEquals("fire_level", FirebaseAnalytics.EVENTS.get(0).name);
        assertEquals("3", FirebaseAnalytics.EVENTS.get(0).parameters.getString("level"));

        // With null parameters the unified event still reaches all four providers, and its name is
        // used as the Adjust event token. The indices follow the entries each provider already
        // holds: one each for Adjust, AppsFlyer and Firebase, three for Facebook.
        MarketSdk.logUnifiedEvent("tutorial_done", null);
        assertEquals("tutorial_done", Adjust.EVENTS.get(1).eventToken);
        assertEquals("tutorial_done", AppsFlyerLib.EVENTS.get(1).name);
        assertEquals("tutorial_done", AppEventsLogger.EVENTS.get(3).name);
        assertEquals("tutorial_done", FirebaseAnalytics.EVENTS.get(1).name);
    }

    @Test
    public void purchaseReachesEachProviderAndPurchaseToOnlyTheOneNamed() {
        // Consent given as a Boolean true.
        initWithFacebookConsent(true);

        // One call fans out: AppsFlyer gets af_purchase, Adjust gets the charge token from the
        // config with revenue and currency, Facebook gets fb_mobile_purchase with the order id as
        // orderId, and Firebase gets nothing.
        MarketSdk.logPurchase("order-1", 4.99, "USD");

        AppsFlyerLib.Event af = AppsFlyerLib.EVENTS.get(0);
        assertEquals("af_purchase", af.name);
        assertEquals("order-1", af.values.get("af_content_id"));
        assertEquals(4.99, (Double) af.values.get("af_revenue"), 0);
        assertEquals("USD", af.values.get("af_currency"));
        AdjustEvent adjust = Adjust.EVENTS.get(0);
        assertEquals("charge-1", adjust.eventToken);
        assertEquals(4.99, adjust.revenue, 0);
        assertEquals("USD", adjust.currency);
        AppEventsLogger.Event fb = AppEventsLogger.EVENTS.get(0);
        assertEquals("fb_mobile_purchase", fb.name);
        assertEquals(4.99, fb.value, 1e-9);
        assertEquals("USD", fb.parameters.getString("fb_currency"));
        assertEquals("order-1", fb.parameters.getString("orderId"));
        assertEquals(0, FirebaseAnalytics.EVENTS.size());

        // Only Adjust's count rises, to 2; AppsFlyer and Facebook stay at 1.
        MarketSdk.logPurchaseTo(ProviderType.ADJUST, "order-2", 1.99, "EUR");
        assertEquals(2, Adjust.EVENTS.size());
        assertEquals("EUR", Adjust.EVENTS.get(1).currency);
        assertEquals(1, AppsFlyerLib.EVENTS.size());
        assertEquals(1, AppEventsLogger.EVENTS.size());
    }

    @Test
    public void initNamesTheNullArgument() {
        // Each NullPointerException message names the argument that was null.
        NullPointerException noApp = assertThrows(NullPointerException.class, () -> MarketSdk.init(null, new SdkConfig()));
        assertTrue(noApp.getMessage(), noApp.getMessage().contains("application"));
        NullPointerException noConfig = assertThrows(NullPointerException.class, () -> MarketSdk.init(app, null));
        assertTrue(noConfig.getMessage(), noConfig.getMessage().contains("config"));
    }

    @Test
    public void nothingIsSentBeforeInit() {
        AppContext.getInstance().setContext(null); // as in a fresh process, where init has not run
        AppContext.getInstance().setConfig(null);

        // With neither context nor config set, every call is dropped, so the summed size over all
        // providers stays 0.
        MarketSdk.logAdjustEvent("a", null);
        MarketSdk.logAppsFlyerEvent("b", null);
        MarketSdk.logEvent("c");
        MarketSdk.logFirebaseEvent("d", null);
        MarketSdk.logUnifiedEvent("e", null);
        MarketSdk.logPurchase("o", 1.0, "USD");

        assertEquals(0, Adjust.EVENTS.size() + AppsFlyerLib.EVENTS.size() + AppEventsLogger.EVENTS.size()
                + FirebaseAnalytics.EVENTS.size());
    }

    @Test
    public void missingKeysAreLoggedAndTheOtherProvidersGoOn() {
        // An empty config makes each missing key log an error under the tag MarketSdk, yet init
        // carries on, so Firebase still receives the event below.
        MarketSdk.init(app, new SdkConfig());
        MarketSdk.logFirebaseEvent("still_sent", null);

        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MarketSdk")) {
            // Only ERROR-level entries are collected.
            if (item.type == Log.ERROR) errors.add(item.msg);
        }
        assertTrue(errors.toString(), errors.containsAll(Arrays.asList("no config [AF_DEV_KEY] param",
                "no config [FB_APP_ID] param", "Not config adjust app token", "no config appsflyer devkey")));
        assertEquals("still_sent", FirebaseAnalytics.EVENTS.get(0).name);
    }

    @Test
    public void facebookPurchaseNeedsConsentAmountAndCurrency() {
        // Without consent, neither logPurchase nor logPurchaseTo(FACEBOOK) reaches Facebook, and
        // neither does the string "false" after a second init.
        initWithFacebookConsent(null);
        MarketSdk.logPurchase("o1", 4.99, "USD");
        MarketSdk.logPurchaseTo(ProviderType.FACEBOOK, "o2", 4.99, "USD");
        initWithFacebookConsent("false");
        MarketSdk.logPurchaseTo(ProviderType.FACEBOOK, "o3", 4.99, "USD");
        assertEquals(0, AppEventsLogger.EVENTS.size());
        // The single AppsFlyer entry comes from o1's logPurchase; logPurchaseTo(FACEBOOK) adds
        // nothing to the other providers.
        assertEquals(1, AppsFlyerLib.EVENTS.size());

        initWithFacebookConsent("true");
        // Even with consent, an amount of 0 or an empty currency keeps the purchase from Facebook.
        MarketSdk.logPurchaseTo(ProviderType.FACEBOOK, "o4", 0, "USD");
        MarketSdk.logPurchaseTo(ProviderType.FACEBOOK, "o5", 4.99, "");
        assertEquals(0, AppEventsLogger.EVENTS.size());
        // An empty order id does not block the event; only the orderId parameter is left out.
        MarketSdk.logPurchaseTo(ProviderType.FACEBOOK, "", 4.99, "JPY");
        assertEquals(1, AppEventsLogger.EVENTS.size());
        assertNull(AppEventsLogger.EVENTS.get(0).parameters.getString("orderId"));
    }
}
