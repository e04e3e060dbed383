/*
 * Hosts a demo game's screen and drives the SDK from the game's side. onCreate configures the
 * marketing SDK in test mode before TorsaTo sees the activity, and every lifecycle callback and
 * activity result is passed on to TorsaTo. The public init, login, pay, logout and exit methods
 * each start one asynchronous call. Every callback reports through show(), which prints a line and
 * appends it to outcomes, so a driver such as DemoRun can count outcomes to see when a call has
 * finished. login and exit go through TorsaTo, while pay goes straight to SDKManager.
 */
package com.torsato.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.global.OrderInfo;
import com.misaza.global.SDKManager;
import com.misaza.market.MarketSdk;
import com.misaza.market.SdkConfig;
import com.torsato.TorsaTo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.track.TrackReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A demo game's Activity, doing a game's part: it starts the marketing SDK, forwards its lifecycle to
 * TorsaTo and offers the game's calls (init, login, pay, logout, exit). Each outcome is printed and kept.
 */
public class DemoActivity extends Activity {
    /**
     * Synchronized because callbacks append to it while a driver polls its size from another loop;
     * DemoRun's step() waits until the size grows by one.
     */
    public final List<String> outcomes = Collections.synchronizedList(new ArrayList<>());
    private final TorsaTo torsaTo = TorsaTo.getInstance();

    private void show(String outcome) {
        System.out.println(outcome);
        outcomes.add(outcome);
    }

    /**
     * Builds the listener shared by init, logout and exit, so each call's line starts with its
     * name, e.g. "logout: failed, need login".
     */
    private TorsaTo.ResultListener outcome(String call) {
        return new TorsaTo.ResultListener() {
            @Override
            public void onSuccess() {
                show(call + ": success");
            }

            @Override
            public void onFailed(String msg) {
                show(call + ": failed, " + msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Test mode and these placeholder keys are set before MarketSdk.init, because the config
        // is handed over at init time; torsaTo.onCreate follows so the SDK sees an initialised
        // marketing layer.
        SdkConfig market = new SdkConfig();
        market.setTestMode(true);
        market.putParam("af_dev_key", "demo-af-key");
        market.putParam("fb_app_id", "1234567890");
        market.putParam("adjust_app_token", "demo-adjust-app");
        MarketSdk.init(getApplication(), market);
        torsaTo.onCreate(this);
    }

    public void init() {
        torsaTo.init(this, outcome("init"));
    }

    public void login() {
        torsaTo.login(this, new TorsaTo.LoginListener() {
            @Override
            public void onSuccess(UserInfo user) {
                // A successful login first records the login event, then submits a fixed role,
                // then sends a tracking event; the outcome line is shown first, so a driver
                // waiting on it may proceed before the later calls finish.
                show("login: uid " + user.getUid() + ", token " + user.getToken());
                MarketSdk.logUnifiedEvent("login", null);
                RoleInfo role = new RoleInfo();
                role.setRoleId("r1");
                role.setRoleName("Aster");
                role.setServerId("s1");
                role.setServerName("Dawn");
                torsaTo.submitRoleInfo(DemoActivity.this, role, 1);
                try {
                    TrackReporter.track(DemoActivity.this, new JSONObject().put("event", "enter_game"));
                } catch (JSONException e) {
                    // JSONObject.put only throws for a null key or a non-finite number, neither
                    // possible here, so an error here is treated as a bug rather than reported as
                    // an outcome.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onFailed(String msg) {
                show("login: failed, " + msg);
            }

            @Override
            public void onCancel() {
                show("login: cancelled");
            }
        });
    }

    public void pay() {
        OrderInfo order = new OrderInfo();
        order.setGoodsId("gems");
        order.setGoodsName("60 gems");
        order.setAmount(0.99);
        order.setCurrency("USD");
        order.setGameUserId("r1");
        // Pay bypasses TorsaTo and starts the SDK's pay screen with an OrderInfo whose store
        // defaults to Google Play; the result arrives as an Intent with the extras described by
        // OnResultListener.
        SDKManager.startPay(this, order, result -> {
            // A missing "state" reads as -1 and is shown as "cancelled"; 0 is "paid" and -2 is
            // "failed", so state 3 would also show as "cancelled".
            int state = result.getIntExtra("state", -1);
            show("pay: state " + state + " (" + (state == 0 ? "paid" : state == -2 ? "failed" : "cancelled")
                    + "), msg " + result.getStringExtra("msg"));
        });
    }

    public void logout() {
        torsaTo.logout(this, outcome("logout"));
    }

    public void exit() {
        torsaTo.exit(this, outcome("exit"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        torsaTo.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        torsaTo.onResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down TorsaTo is told before super runs, and on the way up after, so TorsaTo
        // always acts while the activity is still in the state it had before teardown.
        torsaTo.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        torsaTo.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        torsaTo.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so results of screens that TorsaTo started from this activity reach it.
        torsaTo.onActivityResult(this, requestCode, resultCode, data);
    }
}
