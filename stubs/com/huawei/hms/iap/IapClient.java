/*
 * Stand-in for HMS Core IAP's IapClient. It is NOT the real HMS Core SDK and reaches no Huawei store.
 * createPurchaseIntent answers with a Status whose resolution is the Intent ACTION_PAY (extras: the product
 * id, developer payload and price type); the host starts it and hands the result Intent it gets back to
 * parsePurchaseResultInfoFromIntent. That answers the order of the last purchase intent as cancelled
 * (60000), unless a test has switched it to paid: then the purchase is made from the request
 * (product id, developer payload, a generated order id and token), its JSON signed with
 * SIGNATURE_ALGORITHM and that key, and kept as owned until it is consumed (60051 while the product is
 * still owned). Owned purchases are kept in memory for the device.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.STUB_PAY";
    public static final String EXTRA_PRODUCT_ID = "com.huawei.hms.iap.PRODUCT_ID";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "com.huawei.hms.iap.DEVELOPER_PAYLOAD";
    public static final String EXTRA_PRICE_TYPE = "com.huawei.hms.iap.PRICE_TYPE";
    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSA";
    private static final int ORDER_STATE_SUCCESS = 0;
    private static final int ORDER_STATE_CANCEL = 60000;
    private static final int ORDER_STATE_PARAM_ERROR = 60001;
    private static final int ORDER_PRODUCT_OWNED = 60051;
    private static final int ORDER_PRODUCT_NOT_OWNED = 60052;

    /** Owned purchases of the device's account: each its JSON data. */
    private static final List<JSONObject> OWNED = new ArrayList<>();
    private static PurchaseIntentReq pending;
    /** Unpaid while unset; only the tests switch it, by reflection: no method of the program sets it. */
    private static volatile PrivateKey paidKey;

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (req.getProductId() == null || req.getProductId().isEmpty()) {
            return new Task<>(null, new IapApiException(new Status(ORDER_STATE_PARAM_ERROR, "product id is empty", null)));
        }
        synchronized (OWNED) {
            pending = req;
        }
        Intent pay = new Intent(ACTION_PAY)
                .putExtra(EXTRA_PRODUCT_ID, req.getProductId())
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload())
                .putExtra(EXTRA_PRICE_TYPE, req.getPriceType());
        return new Task<>(new PurchaseIntentResult(new Status(ORDER_STATE_SUCCESS, "success", pay)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PrivateKey key = paidKey;
        synchronized (OWNED) {
            PurchaseIntentReq req = pending;
            pending = null;
            if (req == null || key == null) {
                return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
            }
            for (JSONObject owned : OWNED) {
                if (owned.optString("productId").equals(req.getProductId())) {
                    return new PurchaseResultInfo(ORDER_PRODUCT_OWNED, null, null);
                }
            }
            try {
                JSONObject purchase = new JSONObject()
                        .put("orderId", UUID.randomUUID().toString())
                        .put("packageName", activity.getPackageName())
                        .put("productId", req.getProductId())
                        .put("developerPayload", req.getDeveloperPayload())
                        .put("kind", req.getPriceType())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("consumptionState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString());
                OWNED.add(purchase);
                return new PurchaseResultInfo(ORDER_STATE_SUCCESS, purchase.toString(), sign(purchase.toString(), key));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (OWNED) {
            for (JSONObject owned : OWNED) {
                if (owned.optString("purchaseToken").equals(req.getPurchaseToken())) {
                    OWNED.remove(owned);
                    try {
                        String consumed = new JSONObject(owned.toString()).put("consumptionState", 1).toString();
                        return new Task<>(new ConsumeOwnedPurchaseResult(consumed, sign(consumed, paidKey)), null);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return new Task<>(null, new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED, "product not owned", null)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (OWNED) {
            for (JSONObject owned : OWNED) {
                if (owned.optInt("kind") == req.getPriceType()) {
                    data.add(owned.toString());
                    signatures.add(sign(owned.toString(), paidKey));
                }
            }
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures), null);
    }

    /** The Base64 signature of data, or null when no key is set. */
    private static String sign(String data, PrivateKey key) {
        if (key == null) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign the purchase", e);
        }
    }
}
