/*
 * Stand-in for ONE store IAP's PurchaseClient. It is NOT the real ONE store SDK and reaches no store.
 * Connecting succeeds, and the stand-in store counts as signed in and up to date, so the login and update
 * flows answer success. A purchase is answered RESULT_USER_CANCELED, unless a test has switched it to
 * paid (with a key): then launchPurchaseFlow makes the purchase from the request (product id and type,
 * developer payload, a generated order id and token), signs its JSON with SIGNATURE_ALGORITHM and that key,
 * and keeps it as owned until it is consumed. Product details, recurring products and store info are not
 * answered: their listeners have no callback here. Callbacks are posted to the main thread.
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PurchaseClient {
    public static final String SIGNATURE_ALGORITHM = "SHA512withRSA";
    private static final String TAG = "PurchaseClient";
    /** The device's store account: purchases bought and not yet consumed. */
    private static final List<PurchaseData> OWNED = Collections.synchronizedList(new ArrayList<>());
    /** Unpaid while unset; only the tests switch it, by reflection: no method of the program sets it. */
    private static volatile PrivateKey paidKey;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PurchaseClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBase64PublicKey(String key) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public PurchaseClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("Context and PurchasesUpdatedListener must be set");
            }
            return new PurchaseClient(context, listener);
        }
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onSetupFinished(ok()));
    }

    public void endConnection() {
    }

    public void launchLoginFlowAsync(Activity activity, IapResultListener resultListener) {
        mainHandler.post(() -> resultListener.onResponse(ok()));
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener resultListener) {
        mainHandler.post(() -> resultListener.onResponse(ok()));
    }

    public void queryPurchasesAsync(String productType, PurchasesListener purchasesListener) {
        List<PurchaseData> owned = new ArrayList<>();
        synchronized (OWNED) {
            for (PurchaseData data : OWNED) {
                if (data.getProductType().equals(productType)) {
                    owned.add(data);
                }
            }
        }
        mainHandler.post(() -> purchasesListener.onPurchasesResponse(ok(), owned));
    }

    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        PrivateKey key = paidKey;
        if (key == null) {
            post(new IapResult(IapResult.RESULT_USER_CANCELED, "User canceled the purchase"), null);
        } else if (find(params.productId, null) != null) {
            post(new IapResult(IapResult.RESULT_ITEM_ALREADY_OWNED, "Item is already owned"), null);
        } else {
            PurchaseData purchase = buy(params, key);
            OWNED.add(purchase);
            post(ok(), Collections.singletonList(purchase));
        }
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        PurchaseData owned = find(null, params.purchaseData.getPurchaseToken());
        OWNED.remove(owned);
        IapResult result = owned != null ? ok() : notOwned();
        mainHandler.post(() -> consumeListener.onConsumeResponse(result, params.purchaseData));
    }

    public void acknowledgeAsync(AcknowledgeParams params, AcknowledgeListener acknowledgeListener) {
        IapResult result = find(null, params.purchaseData.getPurchaseToken()) != null ? ok() : notOwned();
        mainHandler.post(() -> acknowledgeListener.onAcknowledgeResponse(result, params.purchaseData));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener detailsListener) {
        Log.d(TAG, "queryProductDetailsAsync " + params.productIds + ": not answered by the stand-in");
    }

    public void manageRecurringProductAsync(RecurringProductParams params, RecurringProductListener recurringListener) {
        Log.d(TAG, "manageRecurringProductAsync " + params.recurringAction + ": not answered by the stand-in");
    }

    public void getStoreInfoAsync(StoreInfoListener storeInfoListener) {
        Log.d(TAG, "getStoreInfoAsync: not answered by the stand-in");
    }

    private void post(IapResult result, List<PurchaseData> purchases) {
        mainHandler.post(() -> listener.onPurchasesUpdated(result, purchases));
    }

    private static IapResult ok() {
        return new IapResult(IapResult.RESULT_OK, "");
    }

    private static IapResult notOwned() {
        return new IapResult(IapResult.RESULT_ITEM_NOT_OWNED, "Item is not owned");
    }

    private static PurchaseData find(String productId, String token) {
        synchronized (OWNED) {
            for (PurchaseData data : OWNED) {
                if (data.getProductId().equals(productId) || data.getPurchaseToken().equals(token)) {
                    return data;
                }
            }
        }
        return null;
    }

    private PurchaseData buy(PurchaseFlowParams params, PrivateKey key) {
        try {
            String json = new JSONObject()
                    .put("orderId", "ONESTORE" + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", params.productId)
                    .put("productType", params.productType)
                    .put("productName", params.productName)
                    .put("gameUserId", params.gameUserId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", params.developerPayload)
                    .toString();
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(key);
            signature.update(json.getBytes(StandardCharsets.UTF_8));
            return new PurchaseData(json, Base64.getEncoder().encodeToString(signature.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot make the purchase", e);
        }
    }
}
