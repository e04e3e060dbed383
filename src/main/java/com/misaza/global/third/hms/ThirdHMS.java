/*
 * Connects the SDK's login and payment calls to the HMS Account and In-App Purchase clients. login
 * and pay start the sign-in or checkout screen with their own request codes, and onActivityResult
 * routes the result back by that code. A successful payment is verified with doCheck against the
 * public key taken from the order, then consumed, and the consume outcome is what reaches the pay
 * listener. For some return codes, obtainOwnedPurchases instead recovers and consumes every owned,
 * verified consumable. The listeners, the latest order and the static key are shared between these
 * steps, so pay has to run before its result or any recovery arrives; most listener calls are
 * posted through CommonUtils.runOnMainThread.
 */
package com.misaza.global.third.hms;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.widget.Toast;

import com.misaza.global.R;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.common.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import org.json.JSONException;

/**
 * Keeps the listeners and the latest order between a start call and its asynchronous result, so
 * one instance handles one login or purchase flow at a time for the Activity given to the
 * constructor.
 */
public class ThirdHMS extends BaseThird {
    private final static String TAG = "hgsdk.plugin." + ThirdHMS.class.getSimpleName();
    
    /**
     * Set in pay only after the key check passes, and read by every later IAP callback; each read
     * is null-checked, so a result arriving before any pay produces no callback.
     */
    private OnPayListener mOnPayListener;
    private OnLoginListener mOnLoginListener;
    /**
     * Holds the order of the latest pay call; consumeOwnedPurchase reads it on entry and again on
     * success, so pay must have run first.
     */
    private OrderResult mOrderResult;
    private Activity mActivity;
    /**
     * Static, so the key from the latest pay call is shared by all instances; doCheck uses it as
     * the public key for fresh and recovered purchases alike.
     */
    private static String mAppKey = "";
    /**
     * Written by each consumeOwnedPurchase parse; its success callback reads a per-call copy.
     */
    int purchaseState = 0;



    /**
     * The Activity is kept for starting the sign-in and checkout screens, for the IAP client and
     * for posting callbacks.
     */
    public ThirdHMS(Activity activity){
        super(activity);
        this.mActivity = activity;
    }
    /**
     * Config is ignored; the verification key arrives with each order in pay instead.
     */
    @Override
    public void init(Map<String, Object> config) {}


    @Override
    public void login(OnLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
        // The ID token and access token are both requested, but only the access token and display
        // name are read back when the sign-in result is parsed.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .createParams();
        AccountAuthService authService = AccountAuthManager.getService(mActivity, authParams);

        Intent signInIntent = authService.getSignInIntent();
        // The result comes back to the host Activity, which has to forward it to onActivityResult
        // here so the 87963 branch can parse it.
        mActivity.startActivityForResult(signInIntent, 87963);
    }


    @Override
    public void pay(OrderResult orderResult, OnPayListener mOnPayListener) {
        try {
            Logger.d(TAG, "pay");
            // The order is stored before the key check, so even an order rejected for a missing
            // key replaces the previous one.
            this.mOrderResult = orderResult;


            mAppKey = orderResult.getP();
            if (TextUtils.isEmpty(mAppKey)) {
                String msg = "not config [google publicKey]";
                Logger.e(TAG, msg);
                // This early failure goes straight to the argument on the calling thread, and the
                // mOnPayListener field keeps its previous value.
                mOnPayListener.onPayFailed(getChannel(), msg);
                return;
            }

            // From here on, asynchronous callbacks report to this listener.
            this.mOnPayListener = mOnPayListener;
            PurchaseIntentReq req = new PurchaseIntentReq();

            String productId = orderResult.getGoodsId();
            req.setProductId(productId);
            // The hg order number rides along as the developer payload, which lets
            // consumeOwnedPurchase recover it from a purchase found later by obtainOwnedPurchases.
            req.setDeveloperPayload(orderResult.getHgOrderNum());
            // GoodsType: 0 Consumable（可消耗商品）；1 Non-consumable（非可消耗商品）； 2 Subscription（订阅商品）
            req.setPriceType(0);
            Logger.d(TAG, "pay...createPurchaseIntent");
            // 通过IapClient的createPurchaseIntent接口创建订单，并传入req对象
            Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    Logger.d(TAG, "pay...createPurchaseIntent...onSuccess");
                    // 获取接口返回信息
                    Status status = result.getStatus();
                    // Checkout opens only when the status carries a resolution; with no
                    // resolution, or when starting it throws SendIntentException, this success
                    // path makes no listener call.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(mActivity, 87962);
                        } catch (IntentSender.SendIntentException exp) {
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {


                    // An IapApiException is reported with its numeric status code as the message,
                    // so code 123 becomes the text "123".
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        int returnCode = apiException.getStatusCode();
                        Logger.d(TAG, "pay...createPurchaseIntent...onFailure returnCode:" + returnCode);

                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (ThirdHMS.this.mOnPayListener != null){
                                    ThirdHMS.this.mOnPayListener.onPayFailed(ThirdHMS.this.getChannel(), String.valueOf(returnCode));
                                }
                            }
                        });
                    } else {
                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                // 其他外部错误
                                Logger.d(TAG, "pay...createPurchaseIntent...onFailure else");
                                if (ThirdHMS.this.mOnPayListener != null){
                                    ThirdHMS.this.mOnPayListener.onPayFailed(ThirdHMS.this.getChannel(), "Other external errors");
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e){

        }


    }


    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.HMS;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    /**
     * Dispatches on the two request codes used by pay and login; any other code is ignored, and an
     * exception from either branch is turned into a failure for that branch's listener.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        try {


            // Final copies let the posted Runnables capture the intent and Activity.
            final Intent finalData = data;
            final Activity currActivity = this.mActivity;
            Logger.d(TAG, "onActivityResult requestCode:"+requestCode + ",resultCode:" + resultCode);
            // 87962 is the code that pay passes to startResolutionForResult.
            if (requestCode == 87962) { // 支付


                // Without an intent there is nothing to parse, so the attempt ends as a pay
                // failure.
                if (finalData == null) {
                    CommonUtils.runOnMainThread(currActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(getChannel(), "data is null");
                            }
                        }
                    });
                    return;
                }

                // 解析支付请求后返回的购买信息
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(
                        finalData);
                // Routes on the IAP return code: cancel, success, owned-purchase recovery, or
                // anything else treated as cancel.
                switch (purchaseResultInfo.getReturnCode()) {
                    case 60000:
                        // 用户取消支付订单
                        CommonUtils.runOnMainThread(currActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPayListener != null) {
                                    mOnPayListener.onPayCancel(getChannel());
                                }
                            }
                        });
                        break;

                    // The purchase is consumed only after its signature checks out;
                    // consumeOwnedPurchase is called with isOwned false, so the order number comes
                    // from mOrderResult.
                    case 0:
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();

                        // A RuntimeException thrown inside doCheck reaches the outer catch and
                        // becomes an onPayFailed carrying its message.
                        boolean verifyResult = doCheck(inAppPurchaseData, inAppPurchaseDataSignature, mAppKey);
                        if (verifyResult) {
                            // 请在此发送请求来消耗商品
                            consumeOwnedPurchase(inAppPurchaseData, false);
                        }else{
                            CommonUtils.runOnMainThread(currActivity, new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnPayListener != null) {
                                        mOnPayListener.onPayFailed(getChannel(), "verify failed");
                                    }
                                }
                            });
                        }
                        break;

                    case -1:
                    // Both codes hand off to obtainOwnedPurchases, which reports each owned item
                    // separately instead of reporting this attempt directly.
                    case 60051:
                        // 查询已购订单并补发未消耗的商品
                        obtainOwnedPurchases();
                        break;

                    // Any unlisted code, for example 1, is sent to onPayCancel and not to
                    // onPayFailed.
                    default:
                        // 其他错误暂定为用户取消
                        CommonUtils.runOnMainThread(currActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPayListener != null) {
                                    mOnPayListener.onPayCancel(getChannel());
                                }
                            }
                        });
                        break;
                }
            } else if (requestCode == 87963){
                // A null intent is reported as a login failure under HMS_LOGIN and not under
                // getChannel().
                if (data == null) {
                    CommonUtils.runOnMainThread(currActivity, () -> {
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, "data is null");
                        }
                    });
                    return;
                }

                // The parse returns an already completed Task, so isSuccessful is checked at once
                // with no listener attached.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                if (authAccountTask.isSuccessful()) {
                    AuthAccount authAccount = authAccountTask.getResult();
                    CommonUtils.runOnMainThread(currActivity, () -> {
                        if (mOnLoginListener != null) {
                            // The result is built only when a listener exists, and it carries only
                            // the access token and display name.
                            LoginResult thirdLoginResult = new LoginResult(ThirdChannel.HMS_LOGIN);
                            thirdLoginResult.setAccessToken(authAccount.getAccessToken());
                            thirdLoginResult.setUsername(authAccount.getDisplayName());

                            mOnLoginListener.onLoginSucceed(ThirdChannel.HMS_LOGIN, thirdLoginResult);
                        }

                    });
                } else {
                    CommonUtils.runOnMainThread(currActivity, () -> {
                        //获取失败，获取异常信息，对错误进行处理

                        Logger.d("authAccountTask.toString():" + authAccountTask.getResult());

                        if (mOnLoginListener != null) {
                            // The failure message is the Task's exception message.
                            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, authAccountTask.getException().getMessage());
                        }
                    });
                }
            }
        }catch (Exception e){
            // Only the two known request codes get a failure callback here; a failure under any
            // other code ends silently.
            CommonUtils.runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    if (requestCode == 87962){

                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(getChannel(), e.getMessage());
                        }
                    }else if (requestCode == 87963){
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, e.getMessage());
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    /**
     * @param content      待签名数据
     * @param sign         签名
     * @param key          公钥，常规是base64字符串。
     * @return 布尔值
     */
    public static boolean doCheck(String content, String sign, String key) {
        // A null signature or key gives false at once without touching the crypto APIs.
        if (sign == null) { // 没有签名
            return false;
        }
        if (key == null) { // 没有公钥
            return false;
        }
        try {
            // The key is Base64 text decoded into X.509 SubjectPublicKeyInfo bytes, and the
            // signature is SHA256withRSA over the UTF-8 bytes of the content.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(key);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            byte[] bsign = Base64.decode(sign);

            // A mismatch returns false; checked exceptions, such as an invalid key spec or a
            // malformed signature, are printed and also fall through to false.
            return signature.verify(bsign);
        } catch (RuntimeException re) {
            // Runtime exceptions, including the NullPointerException from a null content, are
            // rethrown instead of becoming false, so the caller's own error handling decides the
            // outcome.
            throw re;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Consumes one purchase and reports it as a pay success or failure. isOwned marks a purchase
     * recovered by obtainOwnedPurchases, which changes where the order number comes from and adds
     * a toast.
     */
    public void consumeOwnedPurchase(String inAppPurchaseData, boolean isOwned) {
        String purchaseToken = "";
        // This is the default order number, used for fresh purchases and whenever the payload
        // cannot be read; it needs mOrderResult to be non-null.
        String hgOrderNum = mOrderResult.getHgOrderNum();
        try {
            // On a JSONException the token stays "", purchaseState keeps whatever an earlier call
            // set, and the consume request is still sent.
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            purchaseState = inAppPurchaseDataBean.getPurchaseState();
            // A recovered purchase belongs to the earlier order that pay() gave as its payload.
            if (isOwned) hgOrderNum = inAppPurchaseDataBean.getDeveloperPayload();
        } catch (JSONException e) {
        }
        // The loop in obtainOwnedPurchases can leave several consumes pending at once and each one
        // rewrites the shared field, so each success callback must hold its own copies.
        final int state = purchaseState;
        final String orderNum = hgOrderNum;
        // 构造ConsumeOwnedPurchaseReq请求对象
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // 将InAppPurchaseData类中解析的purchaseToken参数赋值给ConsumeOwnedPurchaseReq请求对象中的purchaseToken参数
        req.setPurchaseToken(purchaseToken);
        // 通过IapClient的consumeOwnedPurchase接口发货，并传入ConsumeOwnedPurchaseReq请求对象
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                PayResult feedback = new PayResult();
                // Amount and currency come from mOrderResult, the order of the latest pay() call;
                // the order number is the consumed purchase's. Signature and data are those
                // returned by the consume call.
                feedback.setStatus(state)
                        .setSignature(result.getDataSignature())
                        .setData(result.getConsumePurchaseData())
                        .setAmount(mOrderResult.getAmount())
                        .setHgOrderNum(orderNum)
                        .setCurrency(mOrderResult.getCurrency());
                Logger.d("消耗成功！");
                CommonUtils.runOnMainThread(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPayListener != null) {
                            mOnPayListener.onPaySucceed(getChannel(), feedback);
                        }
                        // The toast appears only for recovered purchases and is shown after the
                        // listener has been told.
                        if (isOwned && mActivity != null){
                            Toast.makeText(mActivity, mActivity.getString(ResUtils.id(mActivity,
                                    R.string.hg_str_last_order_success)), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }

                // Every consume failure, of whatever exception type, reaches the listener with the
                // same localized message.
                CommonUtils.runOnMainThread(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPayListener != null) {
                            // The message is read from a string resource whose id ResUtils.id
                            // resolves at runtime.
                            String msg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
                            mOnPayListener.onPayFailed(getChannel(), msg);
                        }

                        // As on success, only a recovered purchase gets a toast, here the failure
                        // text.
                        if (isOwned && mActivity != null){
                            Toast.makeText(mActivity, mActivity.getString(ResUtils.id(mActivity,
                                    R.string.hg_str_last_order_failed)), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries owned consumable purchases and consumes each verified one with isOwned set. A single
     * call can notify the pay listener several times. For example, three verified items give three
     * onPaySucceed or onPayFailed calls, each carrying its own order number. A failed query is a
     * pay failure.
     */
    public void obtainOwnedPurchases() {
        // An exception while building or submitting the query ends the call with no listener
        // notification; the callbacks below run later, outside this try.
        try {
            // 构造OwnedPurchasesReq请求对象，并传入OwnedPurchasesReq请求参数对应的常量0（消耗型商品）、1（非消耗型商品）、2（订阅型商品）
            OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
            // Price type 0 matches the one pay uses, so only consumable purchases are returned.
            ownedPurchasesReq.setPriceType(0);
            // 调用obtainOwnedPurchases接口获取用户所有已购信息，需要传入OwnedPurchasesReq对象
            Activity activity = getActivity();
            Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
            // 创建成功回调，在成功回调方法onSuccess中获取OwnedPurchasesResult对象，OwnedPurchasesResult对象中包含信息
            task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                @Override
                public void onSuccess(OwnedPurchasesResult result) {
                    // obtain the order information
                    if (result != null && result.getInAppPurchaseDataList() != null && !result.getInAppPurchaseDataList().isEmpty()) {
                        // Purchase data and signatures are paired by index, so item i is checked
                        // against signature i.
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            String InAppSignature = result.getInAppSignature().get(i);
                            // if you have multiple products, you need to consume by parsing the inAppPurchaseData

                            boolean verifyResult = doCheck(inAppPurchaseData, InAppSignature, mAppKey);
                            // Each item is verified on its own; one that fails verification
                            // reports "verify failed" and the loop carries on with the rest.
                            if (verifyResult) {
                                // 请在此发送请求来消耗商品
                                consumeOwnedPurchase(inAppPurchaseData, true);
                            }else{
                                CommonUtils.runOnMainThread(mActivity, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mOnPayListener != null) {
                                            mOnPayListener.onPayFailed(getChannel(), "verify failed");
                                        }
                                    }
                                });
                            }

                        }
                    }else {
                        // A missing result or an empty or missing data list is reported as a pay
                        // failure.
                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPayListener != null) {
                                    mOnPayListener.onPayFailed(getChannel(), "purchase data list is null");
                                }
                            }
                        });

                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();

                    }
                    // A failed query is reported with the exception's own message, whatever its
                    // type.
                    CommonUtils.runOnMainThread(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(getChannel(), e.getMessage());
                            }
                        }
                    });
                }
            });
        }catch (Exception e){

        }


    }
}
