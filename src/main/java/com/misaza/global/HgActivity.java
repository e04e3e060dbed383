/*
 * Runs one SDK task per launch in a transparent activity, chosen by the "mode" int extra: a
 * dialog, a channel sign-in, a channel bind or a payment. The static start methods build the
 * launching Intent with the mode plus an optional channel or order. Each task takes its listener
 * from Global when it starts and ends through finishWith, which finishes the activity and reports
 * an Intent with "state" to that listener at most once. Channel results and lifecycle events are
 * forwarded to ThirdController, and dialogs are shown and cleared through DialogManager.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.global.account.AccountManager;
import com.misaza.global.config.ApiConfig.ApiEndpoint;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.global.Global;
import com.misaza.global.http.BeanCallback;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.ui.dialog.AccountBindDialog;
import com.misaza.global.ui.dialog.AccountPsdLogin;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.SuidLoginDialog;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.HttpRequest;

import java.util.HashMap;

/**
 * The transparent activity that hosts the SDK's screens and the channels' sign-in and store
 * screens. Modes: 0 and 6 login dialog; 1 and 8 account (bind and password) dialog; 2 pay;
 * 3 and 5 login with a channel; 4 bind with a channel; 7 SUID login; 9 account login.
 */
public class HgActivity extends Activity {
    /**
     * Intent extra keys shared by the start methods and onCreate; renaming one breaks the link
     * between them.
     */
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_ORDER = "order";

    public static void start(Activity activity, int mode) {
        activity.startActivity(new Intent(activity, HgActivity.class).putExtra(EXTRA_MODE, mode));
    }

    public static void startWithChannel(Activity activity, int mode, int channel) {
        activity.startActivity(new Intent(activity, HgActivity.class).putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_CHANNEL, channel));
    }

    /**
     * The order travels as a Serializable extra and is read back in onCreate for mode 2.
     */
    public static void startWithOrder(Activity activity, int mode, OrderInfo orderInfo) {
        activity.startActivity(new Intent(activity, HgActivity.class).putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_ORDER, orderInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing channel extra reads as -1; signIn reports "unknown channel" when the lookup
        // yields null.
        ThirdChannel channel = ThirdChannel.fromValue(intent.getIntExtra(EXTRA_CHANNEL, -1));
        // A missing or unknown mode reads as -1 and takes the default branch, which closes the
        // screen without telling any listener.
        switch (intent.getIntExtra(EXTRA_MODE, -1)) {
            case 0:
            case 6:
                DialogManager.show(this, LoginDialog.class, null);
                break;
            case 1:
            case 8:
                DialogManager.show(this, AccountBindDialog.class, null);
                break;
            case 2:
                pay((OrderInfo) intent.getSerializableExtra(EXTRA_ORDER));
                break;
            case 3:
            case 5:
                login(channel);
                break;
            case 4:
                bind(channel);
                break;
            case 7:
                DialogManager.show(this, SuidLoginDialog.class, null);
                break;
            case 9:
                DialogManager.show(this, AccountPsdLogin.class, null);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Mode 2: the server makes the order and ThirdController pays through the store that the
     * order names; the outcome goes to the pay listener, a success with the order number
     * ("hgOrderNum").
     */
    private void pay(final OrderInfo orderInfo) {
        // The listener is read once at the start, so a listener replaced in Global while the
        // request runs does not receive this outcome.
        final OnResultListener listener = Global.getInstance().getOnPayListener();
        HashMap<String, Object> params = orderInfo.toParams();
        params.put("accessToken", Global.getInstance().getLoginResult().getAccessToken());
        // Step one: the server creates the order from the game's request plus the session token;
        // only on success does the store payment begin.
        HttpRequest.request(this, ApiEndpoint.CREATE_ORDER.getUrl(), params, new BeanCallback<OrderResult>() {
            @Override
            public OrderResult create() {
                return new OrderResult();
            }

            @Override
            public void onSuccess(OrderResult order, boolean fromCache) {
                // The store is the one the order names, GOOGLE unless the game set another.
                ThirdController.pay(HgActivity.this, orderInfo.getPayChannel(), order, new OnPayListener() {
                    @Override
                    public void onPaySucceed(ThirdChannel channel, PayResult result) {
                        // Success carries the server's order number so the game can match the
                        // purchase, e.g. state 0 with hgOrderNum for a 0.99 USD gems order.
                        finishWith(listener, new Intent().putExtra("state", 0).putExtra("hgOrderNum", result.getHgOrderNum()));
                    }

                    @Override
                    public void onPayFailed(ThirdChannel channel, String message) {
                        finishWith(listener, AccountManager.failure(message));
                    }

                    @Override
                    public void onPayCancel(ThirdChannel channel) {
                        finishWith(listener, new Intent().putExtra("state", -1));
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // A server error with an empty message becomes "error <code>" through
                // AccountManager.failure.
                finishWith(listener, AccountManager.failure(code, msg));
            }
        });
    }

    /**
     * Mode 4: signs in with the channel, then binds it to the logged-in account; the outcome
     * goes to the bind listener.
     */
    private void bind(ThirdChannel channel) {
        final OnResultListener listener = Global.getInstance().getOnBindListener();
        // Binding needs an existing session, because bindThird sends the current access token;
        // without one the bind listener gets state -2 with "need login".
        if (!Global.getInstance().isLogin()) {
            finishWith(listener, AccountManager.failure("need login"));
        } else {
            // Two steps: the channel's own sign-in, then the server bind with what it returned;
            // either step's failure ends the screen.
            signIn(channel, listener, result -> AccountManager.bindThird(this, result, r -> finishWith(listener, r)));
        }
    }

    /**
     * Modes 3 and 5: the device's guest login for TOURIST; otherwise the channel's sign-in, then
     * the server login with its token. The outcome, a failure (-2) or a cancel (-1) goes to the
     * login listener.
     */
    private void login(ThirdChannel channel) {
        final OnResultListener listener = Global.getInstance().getOnLoginListener();
        // Tourist login needs no channel screen, so it goes straight to the server with the device
        // id; every other channel signs in first and then logs in with its token.
        if (channel == ThirdChannel.TOURIST) {
            AccountManager.guestLogin(this, r -> finishWith(listener, r));
        } else {
            signIn(channel, listener, result -> AccountManager.thirdLogin(this, result, r -> finishWith(listener, r)));
        }
    }

    private interface SignedIn {
        void then(LoginResult result);
    }

    /**
     * The channel's sign-in; a failure or cancel finishes with it.
     */
    private void signIn(ThirdChannel channel, final OnResultListener listener, final SignedIn next) {
        // Guards against a missing or unknown channel extra before ThirdController is called, so
        // the listener gets state -2 with "unknown channel".
        if (channel == null) {
            finishWith(listener, AccountManager.failure("unknown channel"));
            return;
        }
        ThirdController.loginThird(this, channel, new OnLoginListener() {
            @Override
            public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
                next.then(result);
            }

            @Override
            public void onLoginFailed(ThirdChannel channel, String message) {
                finishWith(listener, AccountManager.failure(message));
            }

            @Override
            public void onLoginCancel(ThirdChannel channel) {
                // A cancelled sign-in reports state -1 with no message, which listeners treat as a
                // cancel rather than a failure.
                finishWith(listener, new Intent().putExtra("state", -1));
            }
        });
    }

    /**
     * Closes the screen and reports its outcome once; a store's later callbacks are dropped.
     */
    private void finishWith(OnResultListener listener, Intent result) {
        // Once finish() has been called, isFinishing() is true, so a second outcome, such as a
        // late store callback, is dropped and the listener hears exactly one result.
        if (isFinishing()) {
            return;
        }
        // finish() comes before the callback so that a listener which starts a new SDK screen is
        // not running under this closing one.
        finish();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Channel sign-in and store screens return their results here; ThirdController routes them
        // to the pending login or pay listener.
        ThirdController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdController.onResume();
        // Passes resume to the top dialog so it can refresh, e.g. after returning from a channel
        // screen.
        BaseDialog top = DialogManager.top();
        if (top != null) {
            top.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ThirdController's channel state and dismisses this activity's dialogs, so
        // neither outlives the screen.
        ThirdController.onDestroy();
        DialogManager.clear(this);
    }
}
