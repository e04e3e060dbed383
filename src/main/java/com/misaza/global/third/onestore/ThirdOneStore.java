/*
 * Runs a ONE store payment for the game SDK. pay checks that the public key from init is set and
 * that the store app's package is installed, then builds a PurchaseManager with itself as
 * callback, which drives the store flow. Purchases from the manager are signature-checked and
 * consumed, and a successful consume becomes the pay success. Store errors become pay failures,
 * while need-login and need-update codes open the matching store screen and then reconnect and
 * re-query. Results reach the listener saved by pay, posted through runOnMainThread.
 */
package com.misaza.global.third.onestore;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;

import java.util.List;
import java.util.Map;

public class ThirdOneStore extends BaseThird implements PurchaseManager.CallBack {
    private final static String TAG = "hgsdk.plugin." + ThirdOneStore.class.getSimpleName();

    /**
     * Read from the ONE_STORE_PUBLIC_KEY extra; pay fails at once while it is empty or null.
     */
    private String base64PublicKey;

    /**
     * Created anew by each pay call that passes its checks; onDestroy ends its connection.
     */
    private PurchaseManager mPurchaseManager;

    private OnPayListener mPayListener;

    /**
     * The order from the latest pay call; paySucceed reads its amount, order number and currency.
     */
    private OrderResult mOrderResult;

    public ThirdOneStore(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Map<String, Object> extras) {
        Logger.d(TAG, "init");
        if (extras == null) {
            return;
        }
        base64PublicKey = (String) extras.get("ONE_STORE_PUBLIC_KEY");
    }

    /**
     * Left empty, so login through this channel never reports to the listener.
     */
    @Override
    public void login(OnLoginListener listener) {
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener listener) {
        try {
            Logger.d(TAG, "pay");
            mPayListener = listener;
            mOrderResult = orderResult;
            if (TextUtils.isEmpty(this.base64PublicKey)) {
                payFailed("pay", "64 pk is empty");
                return;
            }

            // Checks for the store app by package name before connecting; without it the user sees
            // a toast and the payment fails.
            if (!CommonUtils.isContainPkgName(mActivity, "com.skt.skaf.A000Z00040")) {
                CommonUtils.showToast(mActivity,
                        mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_pay_not_install_onestore_prompt)),
                        Toast.LENGTH_LONG);
                payFailed("pay", "please install onestore client first");
                return;
            }

            mPurchaseManager = new PurchaseManager(
                    mActivity
                    , base64PublicKey
                    , orderResult
                    , this
            );
        } catch (Exception e) {
            // Exceptions from the checks or from building the manager become a pay failure that
            // carries the exception message.
            payFailed("pay", "pay...ex:" + e.getMessage());
        }
    }

    private void paySucceed(PurchaseData purchaseData) {
        Logger.d(TAG, "paySucceed");
        PayResult payResult = new PayResult();
        // Signature and JSON come from the store purchase, while amount, order number and currency
        // come from the current order, not from the purchase itself.
        payResult.setStatus(0)
                .setSignature(purchaseData.getSignature())
                .setData(purchaseData.getOriginalJson())
                .setAmount(mOrderResult.getAmount())
                .setHgOrderNum(mOrderResult.getHgOrderNum())
                .setCurrency(mOrderResult.getCurrency());

        // Both paySucceed and payFailed post through CommonUtils.runOnMainThread, and a listener
        // that is still null at that point is skipped.
        CommonUtils.runOnMainThread(mActivity, () -> {
            if (mPayListener != null) {
                ThirdOneStore.this.mPayListener.onPaySucceed(ThirdOneStore.this.getChannel(), payResult);
            }
        });
    }

    private void payFailed(String logTag, String errMsg) {
        Logger.d(TAG, logTag + " error: " + errMsg);
        CommonUtils.runOnMainThread(mActivity, () -> {
            if (mPayListener != null) {
                ThirdOneStore.this.mPayListener.onPayFailed(ThirdOneStore.this.getChannel(), errMsg);
            }
        });
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.ONE_STORE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPurchaseManager) {
            mPurchaseManager.destroy();
        }
    }

    @Override
    public void onPurchaseClientSetupFinished() {
    }

    @Override
    public void onConsumeFinished(PurchaseData data, IapResult result) {
        // Only a successful consume counts as a paid order; acknowledge results go to the empty
        // method below and are dropped.
        if (result.isSuccess()) {
            ThirdOneStore.this.paySucceed(data);
        } else {
            payFailed("onConsumeFinished", "responseCode:" + result.getResponseCode() + ",msg:" + result.getMessage());
        }
    }

    @Override
    public void onAcknowledgeFinished(PurchaseData data, IapResult result) {
    }

    @Override
    public void onPurchaseUpdated(List<PurchaseData> list) {
        // Each purchase is checked on its own: in a list of three with one bad signature, two are
        // consumed and one failure is reported, so the listener may get both outcomes.
        for (PurchaseData data : list) {
            if (AppSecurity.verifyPurchase(data.getOriginalJson(), data.getSignature())) {
                mPurchaseManager.consumeAsync(data);
            } else {
                payFailed("onPurchaseUpdated", "verifyPurchase fail");
            }
        }
    }

    @Override
    public void onNeedLogin() {
        launchLoginFlow();
    }

    @Override
    public void onNeedUpdate() {
        updateOrInstallPaymentModule();
    }

    @Override
    public void onError(String result) {
        payFailed("onError", result);
    }

    private void launchLoginFlow() {
        Logger.d(TAG, "launchLoginFlow");
        // On success both the login and the update paths reconnect and rerun queryPurchasesAsync,
        // which launches the purchase flow for the same order again.
        mPurchaseManager.launchLoginFlow(iapResult -> {
            if (iapResult.isSuccess()) {
                mPurchaseManager.startConnection(() -> {
                    onPurchaseClientSetupFinished();

                    mPurchaseManager.queryPurchasesAsync();
                });
            } else {
                Logger.w(TAG, "launchLoginFlow() got an error response code: " + iapResult.getResponseCode() + ",msg:" + iapResult.getMessage());
                // A failed store login ends the payment with a fixed message; the store's code and
                // message are only logged.
                payFailed("launchLoginFlow", "login fail");
            }
        });
    }

    private void updateOrInstallPaymentModule() {
        Logger.d(TAG, "updateOrInstallPaymentModule");
        mPurchaseManager.launchUpdateOrInstall(iapResult -> {
            if (iapResult.isSuccess()) {
                mPurchaseManager.startConnection(() -> {
                    onPurchaseClientSetupFinished();

                    mPurchaseManager.queryPurchasesAsync();
                });
            } else {
                Logger.w(TAG, "launchUpdateOrInstall() got an error response code: " + iapResult.getResponseCode());
                payFailed("updateOrInstallPaymentModule", "updateOrInstallPaymentModule fail");
            }
        });
    }

}
