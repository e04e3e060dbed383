/*
 * Sends vivo-channel payments through VivoUnionSDK and relays their outcome to the caller's
 * OnPayListener. pay stores the listener, and createPayInfo turns the OrderResult into a
 * VivoPayInfo and keeps the order. The SDK's integer result comes back through an anonymous
 * callback to onPayResult, which maps each known code to a succeed, cancel or failed call.
 * Listener and order live in fields, so a second pay before the first result replaces both. init
 * only logs, and isSessionValid always returns false.
 */
package com.misaza.global.third.vivo;

import android.app.Activity;
import android.util.Log;

import com.misaza.global.domain.OrderResult;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.vivo.unionpay.sdk.open.VivoPayCallback;
import com.vivo.unionpay.sdk.open.VivoPayInfo;
import com.vivo.unionpay.sdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 维沃渠道
 */
public class ThirdVivo extends BaseThird {
    private static final String TAG = "hgsdk";

    public static final String PAY_SIGN_TYPE = "MD5";
    public static final String PARAM_APP_ID = "appId";
    public static final String PARAM_CP_ORDER_ID = "partnerOrderId";
    public static final String PARAM_PRODUCT_ID = "productId";
    public static final String PARAM_EXPIRE_TIME = "expireTime";
    public static final String PARAM_EXT_INFO = "extInfo";
    public static final String PARAM_NOTIFY_URL = "notifyUrl";

    /**
     * Set by pay and read when the SDK result arrives; null until the first pay.
     */
    private OnPayListener mOnPayListener = null;
    /**
     * Order of the latest createPayInfo call; its HG order number is what a success result
     * reports.
     */
    private OrderResult mOrderResult = null;

    public ThirdVivo(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void init(Map<String, Object> params) {
        Log.d(TAG, "init");
    }

    @Override
    public void login(OnLoginListener loginListener) {
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener payListener) {
        // Any exception while building the order or launching the SDK is only logged, and the
        // listener then gets no callback at all.
        try {
            Log.d(TAG, "pay");
            this.mOnPayListener = payListener;

            VivoPayInfo vivoPayInfo = createPayInfo(orderResult);
            VivoPayCallback vivoPayCallback = new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int i) {
                    // Routes the SDK's status code back into this instance so the stored listener
                    // and order are used.
                    ThirdVivo.this.onPayResult(i);
                }
            };
            Log.d(TAG, "pay...do pay");
            VivoUnionSDK.pay(this.mActivity, vivoPayInfo, vivoPayCallback);
        } catch (Exception ex) {
            Log.d(TAG, "pay...ex:" + ex.getMessage());
        }
    }

    private void onPayResult(int status) {
        Log.d(TAG, "onPayResult status:" + status);
        // Codes outside 0 to 5 match no case and report nothing. For example 1 calls onPayCancel,
        // while 2, 3, 4 and 5 all call onPayFailed and differ only in the message.
        switch (status) {
            case 0: //成功
                Log.d(TAG, "Payment success");
                // Success also needs the stored order, since the PayResult carries only its HG
                // order number.
                if (mOnPayListener != null && mOrderResult != null) {
                    PayResult payFeedback = new PayResult();
                    payFeedback.setHgOrderNum(mOrderResult.getHgOrderNum());
                    mOnPayListener.onPaySucceed(getChannel(), payFeedback);
                }
                break;
            case 1: //支付取消
                Log.d(TAG, "Payment cancel");
                if (mOnPayListener != null)
                    mOnPayListener.onPayCancel(getChannel());
                break;
            case 2: //失败
                Log.d(TAG, "Payment failure");
                if (mOnPayListener != null)
                    mOnPayListener.onPayFailed(getChannel(), "Payment failure");
                break;
            case 4:
                Log.d(TAG, "Payment parameters error");
                if (mOnPayListener != null)
                    mOnPayListener.onPayFailed(getChannel(), "Payment parameters error");
                break;
            case 5: //超时
                Log.d(TAG, "Payment timeout");
                if (mOnPayListener != null)
                    mOnPayListener.onPayFailed(getChannel(), "Payment timeout");
                break;
            case 3:
                Log.d(TAG, "Payment error");
                if (mOnPayListener != null)
                    mOnPayListener.onPayFailed(getChannel(), "Payment error");
                break;
        }

    }

    public VivoPayInfo createPayInfo(OrderResult orderResult) {
        Log.d(TAG, "createPayInfo");
        // Stored before building so onPayResult can report this order's number on success.
        mOrderResult = orderResult;
        VivoPayInfo vivoPayInfo;
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_APP_ID, orderResult.getAppId());
        params.put(PARAM_CP_ORDER_ID, orderResult.getHgOrderNum());
        params.put(PARAM_PRODUCT_ID, orderResult.getGoodsId());
        params.put(PARAM_EXPIRE_TIME, orderResult.getExpireTime());
        params.put(PARAM_EXT_INFO, orderResult.getSuid());
        params.put(PARAM_NOTIFY_URL, orderResult.getNotifyUrl());
        // The HG order number becomes the vivo transaction number and the suid becomes the extra
        // info; the signature is taken from the order as given, declared as MD5, and is not
        // computed here.
        vivoPayInfo = new VivoPayInfo.Builder().setExtInfo(orderResult.getSuid()).setAppId(orderResult.getAppId()).setNotifyUrl(orderResult.getNotifyUrl()).setProductId(orderResult.getGoodsId()).setSign(orderResult.getSign()).setSignType(PAY_SIGN_TYPE).setTransNo(orderResult.getHgOrderNum()).build();

        return vivoPayInfo;
    }

    /**
     * @return 当前第三方的登录session是否有效
     */
    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 渠道
     */
    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.VIVO;
    }
}
