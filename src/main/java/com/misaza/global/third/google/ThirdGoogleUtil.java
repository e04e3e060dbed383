/*
 * Checks for unconsumed in-app purchases on a ten-minute timer and looks up product details, with
 * both paths sharing one static BillingClient. Whichever path runs first builds the client, and
 * each path connects it when it is not ready. On each timer tick, startQueryPurchase lists
 * purchases, sends each one to handleNotifyOrder for server verification, and passes it to
 * doConsume once the listener reports "success" for a PURCHASED item. querySku stores the
 * requested ids in static fields, querySkuDetails asks billing for those products, and
 * handleSkuDetailResult turns the answer into SkuDetailBean objects that carry the game's own
 * goods id. The static fields are read and written from the timer thread, from callers and from
 * billing callbacks.
 */
package com.misaza.global.third.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.misaza.global.R;
import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.bean.SkuDetailBean;
import com.misaza.global.listener.IResultListener;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.reflect.GoogleUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Has only static members, so the timer, the client and the goods lists are shared by every caller
 * in the process.
 */
public class ThirdGoogleUtil {
    private static final String TAG = "hgsdk.plugin." + ThirdGoogleUtil.class.getSimpleName();
    /**
     * Holds the single active timer, or null when none is running; stopQueryTimer clears it so
     * startQueryTimer can create a new one.
     */
    private static Timer queryTimer = null;//查询定时器
    /**
     * Built lazily and kept for the life of the process, using the first Context it was given; its
     * purchases-updated listener is empty, so purchases are seen here only through
     * queryPurchasesAsync.
     */
    private static BillingClient billingClient = null;
    /**
     * Google goods ids from the latest querySku call, in list order; querySkuDetails reads them
     * later, from the connection callback or directly.
     */
    private static String[] mGameGoodsArray;
    /**
     * Kept so handleSkuDetailResult can map each returned google id back to the game goods id.
     */
    private static List<GoodsIdBean> mGameGoogleGoodsList;

    /**
     * 每隔10分钟，查询没有消耗的订单，有的话发起二次校验
     */
    public static void startQueryTimer(Context context) {
        try {
            Log.d(TAG, "ThirdGoogleUtil...startQueryTimer");
            // Cancelling any earlier timer first means repeated calls still leave only one
            // ten-minute task running.
            stopQueryTimer();//先停止定时器
            TimerTask task = new TimerTask() {
                public void run() {
                    try {
                        Log.d(TAG, "ThirdGoogleUtil...startQueryTimer...TimerTask...run()");
                        // The client may already exist from querySku; if not, the Context passed
                        // to startQueryTimer is used to build it.
                        if (billingClient == null) {
                            billingClient = BillingClient.newBuilder(context)
                                    .setListener((billingResult, list) -> {
                                    })
                                    .enablePendingPurchases()
                                    .build();
                        }
                        // When the client is not connected, the purchase query runs only from the
                        // setup callback with an OK code; if setup fails, this tick does nothing
                        // and the next tick tries again.
                        if (!billingClient.isReady()) {
                            Logger.d("ThirdGoogleUtil...billing client not ready");
                            billingClient.startConnection(new BillingClientStateListener() {
                                @Override
                                public void onBillingServiceDisconnected() {
                                    Logger.d("ThirdGoogleUtil...onBillingServiceDisconnected");
                                }

                                @Override
                                public void onBillingSetupFinished(BillingResult billingResult) {
                                    if (billingResult == null) {
                                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished... null billingResult");
                                    }
                                    Logger.d("ThirdGoogleUtil...onBillingSetupFinished");
                                    int responseCode = billingResult.getResponseCode();
                                    String msg = billingResult.getDebugMessage();
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        startQueryPurchase(context);
                                    } else {
                                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished," +
                                                "responseCode:" + responseCode + ",msg:" + msg);
                                    }
                                }
                            });
                        } else {
                            Logger.d("ThirdGoogleUtil...ready");
                            startQueryPurchase(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            queryTimer = new Timer();
            // A delay of 0 runs the first check at once; the period 10 * 60 * 1000 = 600000 ms
            // gives one run every ten minutes, on the Timer's own background thread.
            queryTimer.schedule(task, 0, 10 * 60 * 1000);
        } catch (Exception e) {
            Logger.d(TAG, "ThirdGoogleUtil exception:" + e.getMessage());
        }
    }

    /**
     * Needs a connected billingClient, which both callers ensure first. Each listed purchase is
     * verified on its own; it is consumed only when verification returns exactly "success" and its
     * state is PURCHASED, so pending purchases are sent for verification but left unconsumed.
     */
    private static void startQueryPurchase(Context context) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, lis) -> {
            Logger.d("ThirdGoogleUtil...lis.size:" + lis.size());
            if (lis.size() > 0) {
                for (Purchase purchase : lis) {
                    //自己服务器校验
                    ThirdGoogleUtil.handleNotifyOrder(context, purchase, result -> {
                        if (result.equals("success") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            doConsume(context, purchase);
                        }
                    });
                }
            }
        });
    }

    /**
     * Consumes the purchase by its token so it is no longer returned as owned; the outcome is only
     * logged and is never passed back to any caller.
     */
    private static void doConsume(Context context, Purchase purchase) {
        //发起支付的消耗
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        //使用消耗型发起消费
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Logger.d(TAG, "doConsume consumeAsync Billing responseCode:" + responseCode + ",msg:" + debugMessage);
            // The state check here only decides which success line is logged; the consume has
            // already been done.
            if (responseCode == BillingClient.BillingResponseCode.OK) {//消耗成功
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    //支付状态
                    Logger.d(TAG, "doConsume consumeAsync getPurchaseState:" + purchase.getPurchaseState());
                    Logger.d(TAG, "doConsume consumeAsync success");
                } else {
                    Logger.d(TAG, "doConsume consumeAsync failed");
                }
            } else {//消耗失败
                // The default error text comes from the string resource, and billing's debug
                // message replaces it whenever it is not empty.
                String errMsg = context.getString(ResUtils.id(context, R.string.hg_str_recharge_gg_err_pay));
                if (!TextUtils.isEmpty(debugMessage)) errMsg = "consumeAsync failed:" + debugMessage;
                Logger.d(TAG, "doConsume consumeAsync failed, errMsg:" + errMsg);
            }
        });
    }

    /**
     * 把购买凭证提交给服务器，由服务器到google服务器验证是否真实支付
     */
    public static void handleNotifyOrder(Context mContext, Purchase purchase, IResultListener listener) {
        // Builds the request for GoogleUtil.verifyGoogleReceipts and passes the caller's listener
        // straight through; the signature and the original JSON carry the receipt, while "status"
        // and "amount" are sent as 0 and "currency" as an empty string.
        HashMap<String, Object> params = new HashMap<>();
        int purchaseState = 0;
        // 0 stands for PURCHASED and 1 for any other state; the value is used only in the log line
        // below.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            purchaseState = 0;
        } else {
            purchaseState = 1;
        }
        Log.d(TAG, "handleNotifyOrder...purchase.getPurchaseState:" + purchaseState);
        params.put("status", 0);
        params.put("signature", purchase.getSignature());
        params.put("data", purchase.getOriginalJson());
        params.put("amount", 0);
        params.put("currency", "");
        // The order number sent to the server is the account id read from the purchase's
        // AccountIdentifiers.
        params.put("hgOrderNum", purchase.getAccountIdentifiers().getObfuscatedAccountId());
        params.put("orderId", purchase.getOrderId());
        GoogleUtil.verifyGoogleReceipts(mContext, params, listener);
    }

    /**
     * 停止定时器
     */
    public static void stopQueryTimer() {
        try {
            if (queryTimer != null) {
                Logger.d("ThirdGoogleUtil...stopQueryTimer");
                // cancel stops all later runs, though a run already in progress still finishes; a
                // cancelled Timer cannot be scheduled again, so the field is set to null for
                // startQueryTimer to build a new one.
                queryTimer.purge();
                queryTimer.cancel();
                queryTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商品详细新
     */
    public static void querySku(Activity activity, List<GoodsIdBean> gameGoogleGoodsList, ISkuDetailsListener skuDetailsListener) {
        // A null listener ends the call silently because there is no one to report to; every later
        // check reports its reason through onFailed.
        try {
            Logger.d(TAG, "ThirdGoogleUtil...querySku");
            if (skuDetailsListener == null) {
                Logger.d(TAG, "null skuDetailsListener");
                return;
            }
            if (activity == null) {
                Logger.d(TAG, "null activity");
                skuDetailsListener.onFailed("null activity");
                return;
            }
            if (gameGoogleGoodsList == null || gameGoogleGoodsList.size() <= 0) {
                Logger.d(TAG, "null gameGoogleGoodsList, or gameGoogleGoodsList's length is zero");
                skuDetailsListener.onFailed("null gameGoogleGoodsList, or gameGoogleGoodsList's length is zero");
                return;
            }
            // Copies ids in list order; for example, beans with google ids "a" and "b" give the
            // array ["a", "b"]. The array is stored statically because querySkuDetails may run
            // later from the connection callback.
            mGameGoodsArray = new String[gameGoogleGoodsList.size()];
            for (int i = 0; i < gameGoogleGoodsList.size(); i++) {
                mGameGoodsArray[i] = gameGoogleGoodsList.get(i).getGoogleGoodsId();
            }
            mGameGoogleGoodsList = gameGoogleGoodsList;
            // Uses the Activity as context only when no client was built yet, for example by the
            // timer task.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(activity)
                        .setListener((billingResult, list) -> {
                        })
                        .enablePendingPurchases()
                        .build();
            }
            // Connecting is asynchronous, so querySkuDetails runs from the setup callback when the
            // code is OK, or at once when the client is already ready.
            if (!billingClient.isReady()) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        skuDetailsListener.onFailed("querySku...onBillingServiceDisconnected");
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult == null) {
                            skuDetailsListener.onFailed("onBillingSetupFinished...null billingResult");
                            return;
                        }
                        int responseCode = billingResult.getResponseCode();
                        String msg = billingResult.getDebugMessage();
                        Logger.d(TAG, "onBillingSetupFinished responseCode:" + responseCode + ",msg:" + msg);
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            querySkuDetails(skuDetailsListener);
                        } else {
                            skuDetailsListener.onFailed("onBillingSetupFinished responseCode:" + responseCode + ",msg:" + msg);
                        }
                    }
                });

            } else {
                querySkuDetails(skuDetailsListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("ex:" + e.getMessage());
        }
    }

    private static void querySkuDetails(ISkuDetailsListener skuDetailsListener) {
        try {
            Logger.d(TAG, "querySkuDetails");
            // Guards the static array, since querySkuDetails takes no ids of its own and relies on
            // querySku having filled it.
            if (mGameGoodsArray == null || mGameGoodsArray.length <= 0) {
                skuDetailsListener.onFailed("mGameGoodsArray's length is zero");
                return;
            }
            // The ids are sent as in-app (INAPP) products, the same type the purchase query uses.
            List<String> skuList = Arrays.asList(mGameGoodsArray);
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(skuList)
                    .build();
            // The result arrives on a billing callback, not on the caller's stack, so exceptions
            // inside it are not caught by the try below.
            billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
                handleSkuDetailResult(billingResult, skuDetailsList, skuDetailsListener);
            });
        } catch (Exception e) {
            Logger.d(TAG, "querySkuDetails\u3000Exception" + e.getMessage());
        }
    }

    /**
     * Each response code leads to one listener call: onSuccess only for OK with a non-null list,
     * and onFailed carrying the code and debug message in every other case.
     */
    private static void handleSkuDetailResult(BillingResult billingResult, List<SkuDetails> skuDetailsList, ISkuDetailsListener skuDetailsListener) {
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        Logger.d(TAG, "handleSkuDetailResult responseCode:" + responseCode + ",msg:" + msg);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult FEATURE_NOT_SUPPORTED:" + responseCode + " " + msg);
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                //These response codes are not expected.
                Logger.d(TAG, "handleSkuDetailResult ERROR: " + responseCode + " " + msg);
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult ERROR:" + responseCode + " " + msg);
                }
                break;
            case BillingClient.BillingResponseCode.OK:
                if (skuDetailsList == null) {
                    Logger.d(TAG, "handleSkuDetailResult ok: null SkuDetails list");
                    if (skuDetailsListener != null) {
                        skuDetailsListener.onFailed("handleSkuDetailResult:null SkuDetails list");
                    }
                } else {
                    //返回列表
                    List<SkuDetailBean> skuDetailBeanList = new ArrayList<>();
                    // Builds one bean per returned SkuDetails in billing's order; ids billing did
                    // not return are left out, so the result can be shorter than the request.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        SkuDetailBean skuDetailBean = new SkuDetailBean();
                        skuDetailBean.setGoogleGoodsId(skuDetails.getSku());
                        skuDetailBean.setPrice(skuDetails.getPrice());
                        skuDetailBean.setCurrency(skuDetails.getPriceCurrencyCode());
                        // The amount is in micros, so a price of 1.99 is stored as 1990000; the
                        // formatted text is in price and the code in currency.
                        skuDetailBean.setAmount(skuDetails.getPriceAmountMicros());
                        skuDetailBean.setTitle(skuDetails.getTitle());
                        skuDetailBean.setDescription(skuDetails.getDescription());
                        skuDetailBean.setType(skuDetails.getType());
                        //转换游戏商品id
                        for (GoodsIdBean goodsIdBean : mGameGoogleGoodsList) {
                            if (skuDetailBean.getGoogleGoodsId().equals(goodsIdBean.getGoogleGoodsId())) {
                                skuDetailBean.setGameGoodsId(goodsIdBean.getGameGoodsId());
                                break;
                            }
                        }
                        skuDetailBeanList.add(skuDetailBean);
                    }
                    if (skuDetailsListener != null) {
                        skuDetailsListener.onSuccess(skuDetailBeanList);
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.d(TAG, "handleSkuDetailResult USER_CANCELED:" + responseCode + " " + msg);
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult USER_CANCELED:" + responseCode + " " + msg);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult ITEM_ALREADY_OWNED:" + responseCode + " " + msg);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult ITEM_NOT_OWNED:" + responseCode + " " + msg);
                }
                break;
            // Covers every response code not listed above and reports it as a plain failure.
            default:
                //unknown
                Logger.d(TAG, "handleSkuDetailResult failed, responseCode: " + responseCode + " " + msg);
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult failed, responseCode:" + responseCode + " " + msg);
                }
                break;
        }
    }

}
