/*
 * Wraps the ONE store in-app purchase client for a single order. Building a manager starts a
 * connection; once it is up, it queries in-app purchases, hands any it finds to the callback, then
 * launches the purchase flow for the order given at construction. New purchases come back through
 * onPurchasesUpdated, because the client is built with this object as its listener. Requests go
 * through executeServiceRequest, which reconnects first when the shared isServiceConnected flag is
 * false. Most error codes funnel into handleErrorCode, which maps them to the callback's login,
 * update or error methods.
 */
package com.misaza.global.third.onestore;

import android.app.Activity;
import android.os.Handler;

import com.gaa.sdk.iap.AcknowledgeListener;
import com.gaa.sdk.iap.AcknowledgeParams;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesListener;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.gaa.sdk.iap.RecurringProductListener;
import com.gaa.sdk.iap.RecurringProductParams;
import com.gaa.sdk.iap.StoreInfoListener;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.utils.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseManager implements PurchasesUpdatedListener {
    private static final String TAG = "hgsdk.plugin." + PurchaseManager.class.getSimpleName();

    /**
     * Nulled by destroy; the other methods dereference it, so destroy should be the last call on
     * this manager.
     */
    private PurchaseClient mPurchaseClient;
    /**
     * Purchase tokens with a consume or acknowledge request in flight. The set is shared by both,
     * so a token pending in one blocks the other. It is created lazily on first use.
     */
    private Set<String> mTokenToBe;
    /**
     * True between a successful setup and a disconnect; executeServiceRequest reads it to decide
     * whether to reconnect first.
     */
    private boolean isServiceConnected;

    private OrderResult mOrderResult;
    private Activity mActivity;
    private CallBack mCallback;

    public PurchaseManager(
            final Activity activity,
            String publicKey,
            OrderResult orderResult,
            CallBack callback
    ) {
        this.mActivity = activity;
        AppSecurity.setPublicKey(publicKey);
        this.mCallback = callback;
        this.mOrderResult = orderResult;

        mPurchaseClient = PurchaseClient
                .newBuilder(activity)
                .setBase64PublicKey(publicKey)
                .setListener(this)
                .build();

        // The connection is asynchronous, so the constructor returns before any query; the whole
        // order flow starts from this callback.
        startConnection(() -> {
            Logger.d(TAG, "Setup successful. Querying inventory.");
            queryPurchasesAsync();
        });
    }

    public void startConnection(final Runnable executeOnSuccess) {
        Logger.d(TAG, "startConnection");
        mPurchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(final IapResult iapResult) {
                // On success the pending request runs right away on the callback's thread; on
                // failure it is dropped and only the error is reported.
                if (iapResult.isSuccess()) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                    return;
                }
                // new Handler() binds to the looper of the thread running this callback, and the
                // error handling runs 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleErrorCode(iapResult);
                    }
                }, 300L);
            }

            @Override
            public void onServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }

    public void queryPurchasesAsync() {
        final long time = System.currentTimeMillis();
        executeServiceRequest(() -> {
            // Queries only the inapp type, which matches the type set in createPurchaseFlowParams.
            mPurchaseClient.queryPurchasesAsync("inapp", (iapResult, list) -> {
                Logger.i(TAG, "INAPP - Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                if (iapResult.isSuccess()) {
                    // Handle purchases that are still pending before starting a new one
                    if (null != list && list.size() > 0) {
                        onPurchasesUpdated(iapResult, list);
                    }

                    // Runs whether or not pending purchases were found, so the new order's flow
                    // starts right after the pending ones are passed on; any consumption of them
                    // finishes later, asynchronously.
                    launchPurchaseFlow(createPurchaseFlowParams());
                } else {
                    Logger.w(TAG, "INAPP - queryPurchasesAsync() got an error response code: " + iapResult.getResponseCode());
                    // Goes straight to onError, so need-login and need-update codes from this
                    // query are not mapped the way handleErrorCode maps them.
                    mCallback.onError("queryPurchasesAsync...responseCode:" + iapResult.getResponseCode() + ",msg:" + iapResult.getMessage());
                }
            });

        });
    }

    private PurchaseFlowParams createPurchaseFlowParams() {
        // Every field comes from the order passed to the constructor, and the order number is sent
        // as the developer payload.
        PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                .setProductId(mOrderResult.getGoodsId())
                .setProductType("inapp")
                .setDeveloperPayload(mOrderResult.getHgOrderNum())
                .setProductName(mOrderResult.getGoodsName())
                .setGameUserId(mOrderResult.getGameUserId())
                .setPromotionApplicable(mOrderResult.isPromotionApplicable())
                .build();
        return params;
    }

    /**
     * If the reconnection fails, the runnable never runs and the failure is reported only through
     * handleErrorCode.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            // If the service was disconnected, reconnect and run the request on success.
            startConnection(runnable);
        }
    }

    private void handleErrorCode(IapResult iapResult) {
        // 10: RESULT_NEED_LOGIN, 11: RESULT_NEED_UPDATE
        if (iapResult.getResponseCode() == 10) {
            Logger.w(TAG, "handleErrorCode RESULT_NEED_LOGIN");
            mCallback.onNeedLogin();
        } else if (iapResult.getResponseCode() == 11) {
            Logger.w(TAG, "handleErrorCode RESULT_NEED_UPDATE");
            mCallback.onNeedUpdate();
        } else {
            // Any other code becomes the message followed by the code in parentheses; for example,
            // message Timeout with code 3 gives Timeout(3).
            String errMsg = iapResult.getMessage() + "(" + iapResult.getResponseCode() + ")";
            Logger.d(TAG, "handleErrorCode error: " + errMsg);
            mCallback.onError(errMsg);
        }
    }

    public void destroy() {
        // The null check turns a second call into a no-op.
        if (null != mPurchaseClient) {
            Logger.d(TAG, "PurchaseClient endConnection");
            mPurchaseClient.endConnection();
            mPurchaseClient = null;
        }

    }

    @Override
    public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases) {
        // Receives both new purchases from the store and the pending list forwarded by
        // queryPurchasesAsync; on success the whole list goes to the callback unfiltered.
        if (iapResult.isSuccess()) {
            mCallback.onPurchaseUpdated(purchases);
            return;
        }
        handleErrorCode(iapResult);
    }

    public void launchLoginFlow(IapResultListener listener) {
        // These two launch calls skip executeServiceRequest and use the client directly, so the
        // caller reconnects afterwards, as ThirdOneStore does.
        mPurchaseClient.launchLoginFlowAsync(mActivity, listener);
    }

    public void launchUpdateOrInstall(IapResultListener listener) {
        mPurchaseClient.launchUpdateOrInstallFlow(mActivity, listener);
    }

    public void launchPurchaseFlow(final PurchaseFlowParams flowParams) {
        // Returns once the launch is requested; the outcome arrives through onPurchasesUpdated.
        executeServiceRequest(() -> mPurchaseClient.launchPurchaseFlow(mActivity, flowParams));
    }

    public void queryProductDetailAsync(final List<String> list, final String type, final ProductDetailsListener listener) {
        executeServiceRequest(() -> {
            ProductDetailsParams queryProductDetailsParams =
                    ProductDetailsParams.newBuilder()
                            .setProductIdList(list)
                            .setProductType(type)
                            .build();
            mPurchaseClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
        });
    }

    public void consumeAsync(final PurchaseData purchaseInfo) {
        // The first call creates an empty set, so the duplicate check applies only from the second
        // call on.
        if (null == mTokenToBe) {
            mTokenToBe = new HashSet<>();
        } else if (mTokenToBe.contains(purchaseInfo.getPurchaseToken())) {
            Logger.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is marked before the request, so a repeated call for the same purchase while
        // the request is in flight is skipped.
        mTokenToBe.add(purchaseInfo.getPurchaseToken());

        executeServiceRequest(() -> {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseData(purchaseInfo)
                            .build();
            mPurchaseClient.consumeAsync(consumeParams, (iapResult, data) -> {
                if (iapResult.isSuccess()) {
                    // Only a successful response with a matching token releases the token and
                    // tells the callback. On a mismatch or a failed result the token stays in the
                    // set, so later calls for that purchase are skipped.
                    if (data.getPurchaseToken().equals(purchaseInfo.getPurchaseToken())){
                        mTokenToBe.remove(purchaseInfo.getPurchaseToken());
                        mCallback.onConsumeFinished(data, iapResult);
                    } else {
                        mCallback.onError("purchaseToken not equal");
                    }
                }else{
                    handleErrorCode(iapResult);
                }

            });

        });
    }

    /**
     * Uses the same deduplication as consumeAsync on the same set, so a token queued for
     * consumption is skipped here, and the reverse.
     */
    public void acknowledgeAsync(final PurchaseData purchase) {

        if (null == mTokenToBe) {
            mTokenToBe = new HashSet<>();
        } else if (mTokenToBe.contains(purchase.getPurchaseToken())) {
            Logger.i(TAG, "Token was already scheduled to be acknowledged - skipping...");
            return;
        }
        mTokenToBe.add(purchase.getPurchaseToken());

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgeParams acknowledgeParams =
                        AcknowledgeParams.newBuilder()
                                .setPurchaseData(purchase)
                                .build();
                mPurchaseClient.acknowledgeAsync(acknowledgeParams, new AcknowledgeListener() {
                    @Override
                    public void onAcknowledgeResponse(IapResult iapResult, PurchaseData data) {
                        if (iapResult.isSuccess()) {
                            // As in consumeAsync, the token is cleared only on a successful
                            // response whose token matches.
                            if (purchase.getPurchaseToken().equals(data.getPurchaseToken())){
                                mTokenToBe.remove(purchase.getPurchaseToken());
                                mCallback.onAcknowledgeFinished(data, iapResult);
                            } else {
                                mCallback.onError("purchaseToken not equal");
                            }
                        }else{
                            handleErrorCode(iapResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the no-argument overload, this queries the given product type and only forwards the
     * results, without launching a purchase flow; errors go through handleErrorCode.
     */
    public void queryPurchasesAsync(final String productType) {
        final long time = System.currentTimeMillis();

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mPurchaseClient.queryPurchasesAsync(productType, new PurchasesListener() {
                    @Override
                    public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> list) {
                        Logger.i(TAG, productType + " - Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                        if (iapResult.isSuccess()) {
                            mCallback.onPurchaseUpdated(list);
                        } else {
                            Logger.w(TAG, productType + " - queryPurchasesAsync() got an error response code: " + iapResult.getResponseCode());
                            handleErrorCode(iapResult);
                        }
                    }

                });
            }
        });
    }

    /**
     * Passes the action string and listener to the client after the connection check; results go
     * only to the given listener, not to CallBack.
     */
    public void manageRecurringProductAsync(final PurchaseData purchaseInfo
            , final String action
            , final RecurringProductListener listener
    ) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                RecurringProductParams recurringProductParams = RecurringProductParams.newBuilder()
                        .setPurchaseData(purchaseInfo)
                        .setRecurringAction(action)
                        .build();
                mPurchaseClient.manageRecurringProductAsync(recurringProductParams, listener);
            }
        });

    }

    public void getStoreCode(final StoreInfoListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mPurchaseClient.getStoreInfoAsync(listener);
            }
        });
    }

    /**
     * Implemented by ThirdOneStore, which turns these calls into pay results; this class calls
     * every method except onPurchaseClientSetupFinished.
     */
    public interface CallBack {
        void onPurchaseClientSetupFinished();

        void onConsumeFinished(PurchaseData data, IapResult result);

        void onAcknowledgeFinished(PurchaseData data, IapResult result);

        void onPurchaseUpdated(List<PurchaseData> list);

        void onNeedLogin();

        void onNeedUpdate();

        void onError(String result);

    }
}
