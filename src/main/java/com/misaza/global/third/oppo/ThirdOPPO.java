/*
 * Connects the game to the OPPO game center SDK for login and payment, behind the BaseThird
 * interface. Login chains two SDK calls: doLogin, then doGetTokenAndSsoid, whose JSON reply
 * supplies the token and ssoid that are placed into a LoginResult. Payment first requests the
 * token. On success it builds a PayInfo from the OrderResult and calls doPay; on failure it runs
 * doLogin and then restarts pay from the token step. Every listener call is handed to
 * CommonUtils.runOnMainThread together with the stored activity.
 */
package com.misaza.global.third.oppo;

import android.app.Activity;

import com.misaza.global.domain.OrderResult;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.Logger;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Map;

import org.json.JSONObject;

public class ThirdOPPO extends BaseThird {

    /**
     * Set once in the constructor and passed to every SDK call and every runOnMainThread hand-off
     * in this class.
     */
    private Activity activity;

    public ThirdOPPO(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean isSessionValid() {
        // Returns false unconditionally, because this class keeps no login state between calls.
        return false;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.OPPO_LOGIN;
    }

    /**
     * Ignores configParams entirely; no SDK setup happens here.
     */
    @Override
    public void init(Map<String, Object> configParams) {
    }

    @Override
    public void login(OnLoginListener loginListener) {

        /**
         * 通过调用com.nearme.game.sdk.GameCenterSDK中的doLogin接口进行登录操作，
         * 在登录回调接口onSuccess(String resultMsg)、onFailure(String resultMsg, int resultCode)进行登录调用结果的逻辑操作。
         */
        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {

                /**
                 * 成功回调之后 调用getToken接口来获取token和ssoid
                 */
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {

                        // resultMsg 是包含 token、ssoid 的json串
                        try {
                            // getString throws a JSONException when either key is absent, and the
                            // catch below then only prints the stack trace.
                            JSONObject json = new JSONObject(resultMsg);
                            final String token = json.getString("token");
                            final String ssoid = json.getString("ssoid");
                            CommonUtils.runOnMainThread(activity, () -> {
                                LoginResult thirdLoginResult = new LoginResult(getChannel());
                                thirdLoginResult.setAccessToken(token);
                                thirdLoginResult.setOpenId(ssoid);
                                loginListener.onLoginSucceed(getChannel(), thirdLoginResult);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        // A failed token fetch after a successful login is reported in the same
                        // format as a login failure. For example, code 3 with msg "x" becomes
                        // "code:3,msg:x".
                        CommonUtils.runOnMainThread(activity, () -> {
                            loginListener.onLoginFailed(getChannel(), "code:" + resultCode + ",msg:" + resultMsg);
                        });
                    }
                });
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                CommonUtils.runOnMainThread(activity, () -> {
                    loginListener.onLoginFailed(getChannel(), "code:" + resultCode + ",msg:" + resultMsg);
                });
            }
        });
    }

    @Override
    public void pay(final OrderResult result, final OnPayListener payListener) {

        // Catches exceptions thrown out of the doGetTokenAndSsoid call itself and reports them as
        // a failure carrying the exception message.
        try {
            //先获取token和ssoid等信息
            Logger.d("ThirdOPPo pay");
            GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    // The content of the token reply is never read; a successful fetch only gates
                    // the payment.
                    doPay(result, payListener);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    Logger.d(ThirdChannel.OPPO.getValueInt() + "_getToken:resultCode=" + resultCode + ",resultMsg=" + resultMsg);

                    // A failed token fetch is treated as "not logged in": doLogin is tried, and on
                    // success pay re-enters from the token step instead of going straight to
                    // doPay.
                    GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
                        @Override
                        public void onSuccess(String resultMsg) {
                            pay(result,payListener);
                        }

                        @Override
                        public void onFailure(String resultMsg, int resultCode) {
                            Logger.d(ThirdChannel.OPPO.getValueInt() + "_login:resultCode=" + resultCode + ",resultMsg=" + resultMsg);
                            CommonUtils.runOnMainThread(activity, () -> {
                                // Only the login result code reaches the listener; the SDK message
                                // goes only to the log.
                                payListener.onPayFailed(ThirdChannel.OPPO, "resultCode:"+resultCode);
                            });
                        }
                    });
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.runOnMainThread(activity, () -> {
                payListener.onPayFailed(ThirdChannel.OPPO, e.getMessage());
            });

        }
    }

    /**
     * Builds the PayInfo from the order and reports the SDK's pay outcome. The platform order
     * number fills both of the first two PayInfo arguments, and the amount is cast to int, which
     * drops any fractional part.
     */
    private void doPay(final OrderResult result, final OnPayListener payListener) {
        //每次支付前，务必先进行获取token和ssoid的接口操作
        PayInfo payInfo = new PayInfo(result.getHgOrderNum(), result.getHgOrderNum(), (int) result.getAmount());
        payInfo.setProductName(result.getGoodsName());
        payInfo.setProductDesc(result.getGoodsDesc());
        payInfo.setCallbackUrl(result.getNotifyUrl());
        payInfo.setType(1);
        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Logger.d("doPay success,msg:" + resultMsg);
                CommonUtils.runOnMainThread(activity, () -> {
                    // The success result echoes the order's own amount, order number and currency;
                    // nothing from resultMsg is copied into it.
                    PayResult feedback = new PayResult();
                    feedback.setAmount(result.getAmount())
                            .setHgOrderNum(result.getHgOrderNum())
                            .setCurrency(result.getCurrency());
                    payListener.onPaySucceed(ThirdChannel.OPPO, feedback);
                });

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Logger.d("doPay fail,code:" + resultCode + ",msg:" + resultMsg);
                CommonUtils.runOnMainThread(activity, () -> {
                    if(resultCode==1004){ //oppo取消支付是返回1004
                        payListener.onPayCancel(ThirdChannel.OPPO);
                    }else {
                        // Any other code counts as a failure, and the message carries both the
                        // code and the SDK text.
                        payListener.onPayFailed(ThirdChannel.OPPO, "resultCode：" + resultCode + "，resultMsg：" + resultMsg);
                    }
                });

            }
        });
    }


}
