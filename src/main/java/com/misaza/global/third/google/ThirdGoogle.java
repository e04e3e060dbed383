/*
 * Connects a host Activity to Google Sign-In and Google Play Billing, and reports results through
 * a login listener and a pay listener. For login, login() starts the sign-in intent, and
 * onActivityResult hands the returned intent to handleSignInResult, which turns the ID token into
 * a LoginResult. For payment, pay() stores the order and listener, stops the ThirdGoogleUtil query
 * timer and connects a BillingClient. onBillingSetupFinished then queries SKU details and
 * unfinished purchases, and onSkuDetailsResponse launches the purchase flow. onPurchasesUpdated
 * records each purchase in PurchaseTable and passes it to processPurchases, which has
 * ThirdGoogleUtil verify it before it is consumed or acknowledged. mOrderResult, billingClient and
 * both listeners are fields shared by every callback; when no order has been set, the purchase
 * queries fall back to in-app products.
 */
package com.misaza.global.third.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.misaza.global.R;
import com.misaza.global.bean.NotifyOrderFailPurchase;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.oversea.PurchaseTable;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements all four billing listener interfaces itself, so passing this to the BillingClient
 * routes purchase updates, connection state, SKU detail results and purchase-query results back
 * into this one instance and its shared fields.
 */
public class ThirdGoogle extends BaseThird implements PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener, PurchasesResponseListener {

    private static final String TAG = "hgsdk." + ThirdGoogle.class.getSimpleName();
    /**
     * onActivityResult matches this code to recognise the sign-in result; activity results with
     * any other request code are ignored.
     */
    private static final int ACCOUNT_REQUEST_CODE = 1004;
    /**
     * Throttle window for queryPurchases, 10000 ms: a call made less than 10 s after the last call
     * that passed the check returns without querying.
     */
    private static final long DEFAULT_INTERVAL = 1000 * 10;
    /**
     * Debounce window for onPurchasesUpdated, 1000 ms, measured from the last update that passed
     * the null check.
     */
    private static final long ON_PURCHASE_UPDATE_INTERVAL = 1000;
    /**
     * These values are compared with OrderResult.getSubscribe(): 0 marks a consumable in-app
     * product, which is consumed, and 1 marks a subscription, which is acknowledged.
     */
    private static final int PAY_TYPE_IN_APP = 0;
    private static final int PAY_TYPE_SUBS = 1;

    /**
     * Built only by init when the client id meta-data is present; login dereferences it, so init
     * must have built it before login is called.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private OnLoginListener mOnLoginListener;
    /**
     * Both timestamps start at 0, so the first query and the first update always pass their
     * interval checks, because the elapsed time then equals the whole current epoch time.
     */
    private long lastQueryPurchasesTimestamp, lastOnPurchaseUpdateTimestamp;
    /**
     * Built lazily by startSetup or queryPurchases and then reused for every later call; onDestroy
     * ends its connection if it is ready.
     */
    private BillingClient billingClient;
    private OnPayListener mOnPayListener;
    /**
     * Sent as the PayResult status by both success paths; it starts at 1 and doAcknowledge sets it
     * to 0 when a subscription purchase is PURCHASED, and the acknowledge path reports success
     * only while it is 0.
     */
    private int mPurchaseState = 1;

    /**
     * Order of the current payment, set by pay(); while it is null, queryPurchases,
     * processPurchases and the two finishing methods treat purchases as in-app.
     */
    private OrderResult mOrderResult;
    /**
     * Copied from mOrderResult in doConsume and doAcknowledge and placed in the PayResult; if
     * mOrderResult is null they keep their earlier values, which start as 0 and "".
     */
    private double amount = 0;
    private String currency = "";

    public ThirdGoogle(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Map<String, Object> params) {
        Logger.d(TAG, "init");
        //google auth init
        String servicesClientId = CommonUtils.getMetaData(mActivity, "com.google.hr.services.web.client.id");
        // Without this manifest meta-data value init returns early, so mGoogleSignInClient stays
        // null and sign-in cannot start.
        if (TextUtils.isEmpty(servicesClientId)) {
            Logger.d(TAG, "googleAuthInit...client id is empty, return");
            return;
        }
        // Requests an ID token for the configured web client id, plus the email;
        // handleSignInResult later returns that ID token as the access token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(servicesClientId)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    @Override
    public void login(OnLoginListener loginListener) {
        Logger.d(TAG, "login");
        // Kept in a field because the sign-in outcome arrives later through onActivityResult, not
        // through this call.
        mOnLoginListener = loginListener;
        //google auth login
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        // When no account is cached, the sign-in intent starts at once. Otherwise the cached
        // account is signed out first and the same intent starts from the sign-out completion
        // callback. Both paths use ACCOUNT_REQUEST_CODE, so the result always comes back through
        // onActivityResult.
        if (account == null) {
            Logger.d(TAG, "googleAuthLogin...if");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, ACCOUNT_REQUEST_CODE);
        } else {
            Logger.d(TAG, "googleAuthLogin...else");
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    mActivity.startActivityForResult(signInIntent, ACCOUNT_REQUEST_CODE);
                }
            });
        }
    }

    @Override
    public void pay(OrderResult result, OnPayListener payListener) {
        Logger.d(TAG, "pay");
        FullBuryUtil.buryApi(mActivity, "startGooglePay");
        // start pay
        mOnPayListener = payListener;
        // The order is stored before setup starts because every later billing callback reads it to
        // choose the product type and the order number.
        mOrderResult = result;
        // Stops the ThirdGoogleUtil timer that onDestroy starts; the flow then continues
        // asynchronously in onBillingSetupFinished.
        ThirdGoogleUtil.stopQueryTimer();
        startSetup();
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GOOGLE;
    }

    @Override
    public boolean isSessionValid() {
        // Always reports no valid session, whatever the sign-in state.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Logger.e(TAG, "onActivityResult");
            if (requestCode == ACCOUNT_REQUEST_CODE) {
                // Any result code other than RESULT_OK, such as the user backing out, is reported
                // as a failed login on the main thread.
                if (resultCode == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                } else {
                    CommonUtils.runOnMainThread(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoginListener != null) {
                                mOnLoginListener.onLoginFailed(getChannel(), "login fail");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onActivityResult Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed; the catch below turns
            // that into a "login fail" callback.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // google auth login success
            final String token = account.getIdToken();
            final String name = account.getDisplayName();
            final String email = account.getEmail();
            CommonUtils.runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs on the main thread, so a
                    // listener cleared before then receives nothing.
                    if (mOnLoginListener == null) return;
                    // An empty token fails the login. A token starting with "error -" also fails
                    // it, and the message is empty if the token contains "Autorization" and is the
                    // token text otherwise. Any other token succeeds, with the display name as
                    // username and the email.
                    if (TextUtils.isEmpty(token)) {
                        mOnLoginListener.onLoginFailed(ThirdChannel.GOOGLE, "auth token is empty");
                    } else if (token.startsWith("error -")) {
                        mOnLoginListener.onLoginFailed(ThirdChannel.GOOGLE, token.contains("Autorization") ? "" : token);
                    } else {
                        LoginResult loginResult = new LoginResult(getChannel());
                        loginResult.setAccessToken(token);
                        loginResult.setUsername(name);
                        loginResult.setEmail(email);
                        mOnLoginListener.onLoginSucceed(getChannel(), loginResult);
                    }
                }
            });
        } catch (ApiException e) {
            // google auth login fail
            Logger.d(TAG, "handleSignInResult ApiException:" + e.getStatusCode());
            e.printStackTrace();
            CommonUtils.runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onLoginFailed(getChannel(), "login fail");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "google destroy");
        // endConnection is called only on a ready client; afterwards the ThirdGoogleUtil query
        // timer is started again, which reverses the stop done in pay().
        if (billingClient != null && billingClient.isReady()) {
            Logger.d(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
        ThirdGoogleUtil.startQueryTimer(mActivity);
    }

    private void startSetup() {
        Logger.d(TAG, "startSetup");
        // Built once with this object as the purchases listener; enablePendingPurchases lets
        // pending transactions be delivered through the same listener.
        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(mActivity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // When the client is not connected, this object receives the connection result in
        // onBillingSetupFinished, which drives the rest of the payment.
        if (!billingClient.isReady()) {
            Logger.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        } else {
            Logger.d("billingClient isn't ready");
            payFailed("billingClient isn't ready");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        try {
            // setup成功后，查询商品详情并查询未处理的交易
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Logger.d(TAG, "onBillingSetupFinished responseCode:" + responseCode + " " + debugMessage);
            // On OK, two requests are sent. The SKU details query leads to the purchase screen,
            // and queryPurchases picks up earlier unfinished purchases, subject to its 10 s
            // throttle. Any other code, or an exception, is reported as a payment failure.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                querySkuDetails();
                queryPurchases();
            } else {
                payFailed("onBillingSetupFinished code:" + responseCode + ",msg:" + debugMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            payFailed("onBillingSetupFinished ex:" + e.getMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.d(TAG, "onBillingServiceDisconnected");
        // A disconnection reported at any point is passed to the pay listener as a failure.
        payFailed("onBillingServiceDisconnected");
    }

    public void querySkuDetails() {
        try {
            Logger.d(TAG, "querySkuDetails");
            // The product type comes from mOrderResult.getSubscribe(): 1 selects SUBS and any
            // other value selects INAPP. mOrderResult must already be set by pay(); any exception
            // in this method, including a null order, is only logged.
            String skuType = BillingClient.SkuType.INAPP;
            if (mOrderResult.getSubscribe() == PAY_TYPE_SUBS) {
                skuType = BillingClient.SkuType.SUBS;
            }
            Logger.d(TAG, "querySkuDetails skuType:" + skuType);
            // Only one product id is queried, the goods id of the current order.
            List<String> skusList = Arrays.asList(mOrderResult.getGoodsId());
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setType(skuType)
                    .setSkusList(skusList)
                    .build();
            // The answer arrives in onSkuDetailsResponse, which launches the purchase screen.
            billingClient.querySkuDetailsAsync(params, this);
        } catch (Exception e) {
            Logger.d(TAG, "querySkuDetails　Exception" + e.getMessage());
        }
    }

    /*
    查询未处理的交易，结果交给onQueryPurchasesResponse处理
     */
    public void queryPurchases() {
        // Builds the client itself because this method can run before startSetup has created one.
        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(mActivity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // Example: a call at t=0 passes and stores 0, a call at t=4000 ms returns here, and a call
        // at t=10000 ms passes again. The timestamp is stored before the query completes, so an
        // attempt whose connection then fails still starts a new window.
        if (System.currentTimeMillis() - lastQueryPurchasesTimestamp < DEFAULT_INTERVAL) {
            Logger.d("needn't queryPurchases, timestamp too short");
            return;
        }
        Logger.d(TAG, "queryPurchases");
        lastQueryPurchasesTimestamp = System.currentTimeMillis();
        // When the client is not connected, it connects first and runs the same type choice in the
        // setup callback; results still reach this object's onQueryPurchasesResponse.
        if (!billingClient.isReady()) {
            Logger.d(TAG, "queryPurchases: BillingClient is not ready");
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (mOrderResult == null) {
                        // 如果是null，只查询消耗型商品
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, ThirdGoogle.this);
                        return;
                    }
                    // A subscribe value of 0 queries INAPP and 1 queries SUBS; any other value
                    // sends no query at all.
                    if (mOrderResult.getSubscribe() == 0) {
                        // 只查询消耗型商品
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, ThirdGoogle.this);
                    } else if (mOrderResult.getSubscribe() == 1) {
                        // 只查询订阅型商品
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, ThirdGoogle.this);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Logger.d(TAG, "queryPurchases: onBillingServiceDisconnected");
                }
            });
        } else {
            // Same choice as in the connection callback above, used when the client is already
            // connected.
            if (mOrderResult == null) {
                // 如果是null，只查询消耗型商品
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
                return;
            }
            if (mOrderResult.getSubscribe() == 0) {
                // 只查询消耗型商品
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
            } else if (mOrderResult.getSubscribe() == 1) {
                // 只查询订阅型商品
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this);
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Logger.d("onQueryPurchasesResponse, list.size:" + list.size());
        // An empty result returns silently here, without any failure callback, so idle background
        // queries do not report errors.
        if (list.size() <= 0) return;
        processPurchases(list);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Logger.d(TAG, "onSkuDetailsResponse");
        if (billingResult == null) {
            Logger.d(TAG, "onSkuDetailsResponse: null BillingResult");
            payFailed("onSkuDetailsResponse:null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "onSkuDetailsResponse responseCode:" + responseCode + " " + debugMessage);

        // Only OK leads to the purchase screen. ITEM_ALREADY_OWNED is only logged, USER_CANCELED
        // reports a cancel, and every other code reports a failure with the code and debug
        // message.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (skuDetailsList == null) {
                    Logger.d(TAG, "onSkuDetailsResponse ok: null SkuDetails list");
                    payFailed("onSkuDetailsResponse:null SkuDetails list");
                    break;
                } else {
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<>();
                    BillingFlowParams billingFlowParams = null;
                    BillingFlowParams.Builder builder;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        newSkusDetailList.put(skuDetails.getSku(), skuDetails);
                        if (skuDetailsList.size() > 0) {
                            builder = BillingFlowParams.newBuilder().setObfuscatedAccountId(mOrderResult.getHgOrderNum()).setSkuDetails(skuDetails);
                            billingFlowParams = builder.build();
                            break;
                        }
                    }

                    Logger.d(TAG, "onSkuDetailsResponse ok: count " + newSkusDetailList.size());
                    // The params stay null when the list is empty, and that case is reported as a
                    // failure instead of launching the flow.
                    if (billingFlowParams != null)
                        launchBillingFlow(mActivity, billingFlowParams);
                    else
                        payFailed("onSkuDetailsResponse ok: no SkuDetails");
                }
                break;
            // Only logged; the pay listener gets no callback for this code here.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Logger.d(TAG, "onSkuDetailsResponse:ITEM_ALREADY_OWNED");
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.d(TAG, "onSkuDetailsResponse USER_CANCELED:" + responseCode + " " + debugMessage);
                payCanceled("onSkuDetailsResponse USER_CANCELED:" + responseCode + ",msg:" + debugMessage);
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                payFailed("onSkuDetailsResponse FEATURE_NOT_SUPPORTED:" + responseCode + ",msg:" + debugMessage);
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                payFailed("onSkuDetailsResponse ITEM_NOT_OWNED:" + responseCode + ",msg:" + debugMessage);
                break;
            // These six codes share a single failure message that carries the code and debug
            // message.
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Logger.d(TAG, "onSkuDetailsResponse ERROR: " + responseCode + " " + debugMessage);
                payFailed("onSkuDetailsResponse ERROR:" + responseCode + ",msg:" + debugMessage);
                break;
            default:
                Logger.d(TAG, "onSkuDetailsResponse failed, responseCode: " + responseCode + " " + debugMessage);
                payFailed("onSkuDetailsResponse failed, responseCode: " + responseCode + ",msg:" + debugMessage);
                break;
        }
    }

    /**
     * Returns the response code of the launch request only; the outcome of the purchase itself
     * arrives later in onPurchasesUpdated.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Logger.d(TAG, "launchBillingFlow");
        if (!billingClient.isReady()) {
            Logger.d(TAG, "launchBillingFlow: BillingClient is not ready");
            payFailed("launchBillingFlow: BillingClient is not ready");
        }
        // 拉起购买
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int BillingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "launchBillingFlow BillingResponse:" + BillingResponseCode + " " + debugMessage);
        return BillingResponseCode;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Example: an update accepted at t=5000 ms drops one at t=5800 ms, together with its
        // purchases, and accepts one at t=6000 ms. A null result does not move the timestamp,
        // because it is stored only after the null check.
        if (System.currentTimeMillis() - lastOnPurchaseUpdateTimestamp < ON_PURCHASE_UPDATE_INTERVAL) {
            Logger.d(TAG, "onPurchasesUpdated too short, return");
            return;
        }
        if (billingResult == null) {
            Logger.d(TAG, "onPurchasesUpdated: null BillingResult");
            payFailed("onPurchasesUpdated: null BillingResult");
            return;
        }
        lastOnPurchaseUpdateTimestamp = System.currentTimeMillis();
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "onPurchasesUpdated responseCode:" + responseCode + " " + debugMessage);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // 购买后的回调，先记录交易再处理
                if (purchases == null) {
                    Logger.d(TAG, "onPurchasesUpdated: null purchase list");
                    payFailed("processPurchases: with no purchases");
                } else {
                    Logger.d(TAG, "onPurchasesUpdated processPurchases");
                    for (Purchase purchase : purchases) {
                        // Each purchase is written to PurchaseTable before the server is notified,
                        // so a local record exists while verification and consumption are still
                        // pending.
                        PurchaseTable.getInstance(mActivity).update(createGlobalPurchase(purchase));
                    }
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Logger.d(TAG, "onPurchasesUpdated:ITEM_ALREADY_OWNED");
                // Unlike in onSkuDetailsResponse, an already-owned result here is reported to the
                // pay listener as a failure.
                payFailed("ITEM_ALREADY_OWNED");
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.d(TAG, "onPurchasesUpdated: User canceled the purchase");
                payCanceled("onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                // A fixed explanatory message replaces the debug message for this code, in both
                // the log and the failure callback.
                String errorMsg = "Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.";
                Logger.d(TAG, "onPurchasesUpdated DEVELOPER_ERROR: " + errorMsg);
                payFailed(errorMsg);
                break;
            default:
                Logger.d(TAG, "onPurchasesUpdated failed, responseCode:" + responseCode + " " + debugMessage);
                payFailed("onPurchasesUpdated failed, responseCode:" + responseCode + ",msg:" + debugMessage);
                break;
        }
    }

    private NotifyOrderFailPurchase createGlobalPurchase(Purchase purchase) {
        NotifyOrderFailPurchase globalPurchase = new NotifyOrderFailPurchase();
        globalPurchase.setOrderId(purchase.getOrderId());
        globalPurchase.setSignature(purchase.getSignature());
        globalPurchase.setOriginalJson(purchase.getOriginalJson());
        globalPurchase.setPurchaseState(purchase.getPurchaseState());
        globalPurchase.setPurchaseToken(purchase.getPurchaseToken());
        globalPurchase.setObfuscatedAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
        return globalPurchase;
    }

    /**
     * Each purchase is sent for server verification separately. The type comes from the current
     * order, or is in-app when no order is set, as for purchases found without a pay() call. A
     * null or empty list is reported as a failure.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        Logger.d(TAG, "processPurchases");
        // 逐笔通知服务器验证交易
        if (purchasesList != null && purchasesList.size() > 0) {
            Logger.d(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)");
            for (Purchase purchase : purchasesList) {
                Logger.d(TAG, "processPurchases...for");
                if (mOrderResult == null) {
                    Logger.d(TAG, "processPurchases...for, null mOrderResult");
                    notifyOrder(purchase, PAY_TYPE_IN_APP);
                } else {
                    notifyOrder(purchase, mOrderResult.getSubscribe());
                }
            }
        } else {
            Logger.d(TAG, "processPurchases: with no purchases");
            payFailed("processPurchases: with no purchases");
        }

    }

    private void notifyOrder(Purchase purchase, int type) {
        // Only the exact string "success" continues. Then type 0 consumes the purchase, type 1
        // acknowledges it, and any other type does nothing; every other result string reports a
        // verification failure.
        ThirdGoogleUtil.handleNotifyOrder(mActivity, purchase, ret -> {
            if (ret.equals("success")) {
                if (type == PAY_TYPE_IN_APP) {
                    // have finished order notify
                    doConsume(purchase);
                } else if (type == PAY_TYPE_SUBS) {
                    doAcknowledge(purchase);
                }
            } else {
                payFailed("verify receipt fail");
            }
        });
    }

    private void doConsume(Purchase purchase) {
        Logger.d(TAG, "doConsume");
        // Amount and currency are taken from the current order. If that order is a subscription,
        // the method returns without consuming and without a listener call.
        if (mOrderResult != null) {
            amount = mOrderResult.getAmount();
            currency = mOrderResult.getCurrency();
            if (mOrderResult.getSubscribe() != PAY_TYPE_IN_APP) {
                return;
            }
        }
        // Only PURCHASED purchases are consumed; any other state, such as pending, is reported as
        // a failure.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            /*
             商品状态为Purchase.PurchaseState.PURCHASED时消耗
             */
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                CommonUtils.runOnMainThread(mActivity, () -> {
                    /*
                    consume消耗回调，消耗成功或消耗失败
                    成功代表消耗性的物品订单成功，才会告诉用户开始发奖励
                     */
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    Logger.d("doConsume consumeAsync BillingResponseCode:" + responseCode + " " + debugMessage);
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        Logger.d(TAG, "doConsume consumeAsync getPurchaseState:" + mPurchaseState);
                        PayResult feedback = new PayResult();
                        feedback.setStatus(mPurchaseState)
                                .setOrderId(purchase.getOrderId())
                                .setSignature(purchase.getSignature())
                                .setData(purchase.getOriginalJson())
                                .setAmount(amount)
                                .setHgOrderNum(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                                .setCurrency(currency);
                        Logger.d("doConsume consumeAsync success");
                        paySucceed(feedback);
                    } else {
                        Logger.d("doConsume consumeAsync failed！");
                        // The default message is a string resource looked up through ResUtils; a
                        // non-empty debug message from Play replaces it.
                        String msg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
                        if (!TextUtils.isEmpty(debugMessage)) {
                            msg = "consumeAsync failed:" + debugMessage;
                        }
                        payFailed(msg);
                    }
                });
            });
        } else {
            payFailed("purchase state isn't purchased");
        }
    }

    private void doAcknowledge(Purchase purchase) {
        Logger.d(TAG, "doAcknowledge");
        // Amount and currency are taken from the current order. If that order is not a
        // subscription, the method returns without acknowledging and without a listener call.
        if (mOrderResult != null) {
            amount = mOrderResult.getAmount();
            currency = mOrderResult.getCurrency();
            if (mOrderResult.getSubscribe() != PAY_TYPE_SUBS) {
                return;
            }
        }
        Logger.d(TAG, "doAcknowledge purchase.getPurchaseState:" + purchase.getPurchaseState());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            mPurchaseState = PAY_TYPE_IN_APP;
        }
        // The acknowledge request is sent only for a purchase that is PURCHASED and not yet
        // acknowledged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            /*
             商品状态为Purchase.PurchaseState.PURCHASED时确认订单
             */
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // This callback is not posted to the main thread itself; paySucceed and payFailed do
            // that posting. Success requires both an OK code and mPurchaseState equal to 0, which
            // the PURCHASED check above set.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                // acknowledge回调，确认成功或确认失败
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Logger.d("doAcknowledge BillingResponseCode:" + responseCode + " " + debugMessage);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (mPurchaseState == PAY_TYPE_IN_APP) {
                        Logger.d(TAG, "doAcknowledge getPurchaseState:" + mPurchaseState);
                        PayResult feedback = new PayResult();
                        feedback.setStatus(mPurchaseState)
                                .setOrderId(purchase.getOrderId())
                                .setSignature(purchase.getSignature())
                                .setData(purchase.getOriginalJson())
                                .setAmount(amount)
                                .setHgOrderNum(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                                .setCurrency(currency);
                        Logger.d("doAcknowledge success");
                        paySucceed(feedback);
                    } else {
                        Logger.d("doAcknowledge failed");
                        payFailed("doAcknowledge failed, purchaseState:" + mPurchaseState + ",msg:" + debugMessage);
                    }
                } else {
                    Logger.d("doAcknowledge failed！");
                    // Same message rule as in doConsume: the string resource is used unless Play
                    // supplied a debug message.
                    String msg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
                    if (!TextUtils.isEmpty(debugMessage)) {
                        msg = "consumeAsync failed:" + debugMessage;
                    }
                    payFailed(msg);
                }
            });
        }
    }

    private void paySucceed(PayResult feedback) {
        // Each of these three helpers posts the listener call to the main thread and skips it when
        // no pay listener has been set.
        CommonUtils.runOnMainThread(mActivity, () -> {
            if (mOnPayListener != null) {
                mOnPayListener.onPaySucceed(getChannel(), feedback);
            }
        });
    }

    private void payFailed(String msg) {
        CommonUtils.runOnMainThread(mActivity, () -> {
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(getChannel(), msg);
            }
        });
    }

    private void payCanceled(String msg) {
        CommonUtils.runOnMainThread(mActivity, () -> {
            if (mOnPayListener != null) {
                // Only the channel is passed to onPayCancel; the message argument is not sent on.
                mOnPayListener.onPayCancel(getChannel());
            }
        });
    }
}
