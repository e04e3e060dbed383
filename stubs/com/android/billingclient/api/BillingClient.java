/*
 * Stand-in for Google Play Billing's BillingClient. It is NOT the real Play Billing library and reaches no
 * store. Connecting succeeds; a product query lists the ids asked for that the store's catalogue holds, which a
 * run or test fills with addProduct, as the developer would in the Play Console. A purchase is answered
 * USER_CANCELED, unless a test has switched it to paid: then launchBillingFlow makes the purchase from
 * the request (product id, the obfuscated account id given, a generated order id and token), signs its JSON
 * with SIGNATURE_ALGORITHM and that key, and keeps it as owned until it is consumed. Callbacks are posted to
 * the main thread, as the real client's are.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    /** The device's store account: purchases bought and not yet consumed. */
    private static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<>());
    /** Unpaid while unset; only the tests switch it, by reflection: no method of the program sets it. */
    private static volatile PrivateKey paidKey;
    /** The store's catalogue, by product id. */
    private static final Map<String, SkuDetails> CATALOGUE = new ConcurrentHashMap<>();

    /** Lists a product in the store (type SkuType.INAPP or SUBS), replacing one of the same id. */
    public static void addProduct(String sku, String type, String title, String description, long priceAmountMicros,
                                  String currencyCode) {
        CATALOGUE.put(sku, new SkuDetails(sku, type, title, description, priceAmountMicros, currencyCode));
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only clears the ready flag, while the real client also unbinds from the Play Store service.
     */
    public void endConnection() {
        ready = false;
    }

    /**
     * Always reports OK on the main thread without reaching any store, and nothing here ever calls
     * onBillingServiceDisconnected. The real client binds to the Play Store service and can report
     * failures such as BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        // Answers only from the in-memory catalogue filled by addProduct, where the real client
        // asks Google Play. An id listed under the other type is left out.
        for (String sku : params.skus) {
            SkuDetails product = CATALOGUE.get(sku);
            if (product != null && product.getType().equals(params.skuType)) {
                details.add(product);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /**
     * Shows no purchase screen and ignores the activity: the outcome is decided at once and posted
     * to the listener. While connected, the returned result is OK, as it is when the real client
     * has launched its flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        PrivateKey key = paidKey;
        String sku = params.skuDetails.getSku();
        if (key == null) {
            post(BillingResponseCode.USER_CANCELED, "User canceled the purchase", null);
        } else if (find(sku, null) != null) {
            post(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned", null);
        } else {
            Purchase purchase = buy(sku, params.skuDetails.getType(), params.obfuscatedAccountId, key);
            OWNED.add(purchase);
            post(BillingResponseCode.OK, "", Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getSkuType().equals(skuType)) {
                    owned.add(purchase);
                }
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ready ? find(null, params.purchaseToken) : null;
        if (purchase != null) {
            OWNED.remove(purchase);
        }
        BillingResult result = ownedResult(purchase);
        mainHandler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = ready ? find(null, params.purchaseToken) : null;
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult result = ownedResult(purchase);
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private BillingResult ownedResult(Purchase purchase) {
        if (!ready) {
            return disconnected();
        }
        return purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user");
    }

    private void post(int code, String message, List<Purchase> purchases) {
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(code, message), purchases));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static Purchase find(String sku, String token) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private Purchase buy(String sku, String skuType, String obfuscatedAccountId, PrivateKey key) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("skuType", skuType)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            String data = json.toString();
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return new Purchase(data, Base64.getEncoder().encodeToString(signature.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot make the purchase", e);
        }
    }
}
