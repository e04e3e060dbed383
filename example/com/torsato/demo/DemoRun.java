package com.torsato.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.misaza.global.HgActivity;
import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.DialogManager;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the demo game under Robolectric against the game-server stand-in on loopback, taps the login
 * dialog as a user would and prints each outcome. Started by the README's example command, not by
 * `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    private DemoActivity game;

    /** Runs the call, then the main thread until the game has shown one more outcome (at most 10 s). */
    private void step(String name, Runnable call) {
        int before = game.outcomes.size();
        System.out.println("> " + name);
        call.run();
        long end = System.currentTimeMillis() + 10000;
        while (game.outcomes.size() == before) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + ": no outcome within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Opens the SDK screen that the game started, as the system would. */
    private void openSdkScreen() {
        Intent started = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(HgActivity.class, started).setup();
    }

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        server.productKeys.put("10001", "hero_test_key"); // the game of torsato.properties
        server.sdkSettings.put("showGp", true).put("showFb", true);
        server.storeGoods.put("gems", "com.demo.gems"); // the goods on sale, and in the store's catalogue
        BillingClient.addProduct("com.demo.gems", BillingClient.SkuType.INAPP, "60 gems", "", 990000, "USD");
        System.setProperty("torsato.global_server_address", server.getUrl());
        System.setProperty("torsato.track_url", server.getUrl() + GameServer.TRACK_PATH);
        System.out.println("game server stand-in at " + server.getUrl());
        try {
            ActivityController<DemoActivity> screen = Robolectric.buildActivity(DemoActivity.class).setup();
            game = screen.get();
            step("TorsaTo init", game::init);
            step("TorsaTo login, then the user taps the guest button", () -> {
                game.login();
                openSdkScreen();
                DialogManager.top().findViewById(R.id.btn_tourist).performClick();
            });
            step("pay", () -> {
                game.pay();
                openSdkScreen();
            });
            step("TorsaTo logout", game::logout);
            step("TorsaTo exit", game::exit);
            screen.pause().stop().destroy();

            System.out.println("MarketSdk events: Adjust " + Adjust.EVENTS + ", AppsFlyer " + AppsFlyerLib.EVENTS
                    + ", Facebook " + AppEventsLogger.EVENTS + ", Firebase " + FirebaseAnalytics.EVENTS);
            long end = System.currentTimeMillis() + 10000;
            while (server.trackUploads.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            System.out.println("tracking uploads the server got: " + server.trackUploads.size()
                    + " (encrypted, " + (server.trackUploads.isEmpty() ? 0 : server.trackUploads.get(0).length()) + " chars)");
        } finally {
            server.stop();
        }
    }
}
