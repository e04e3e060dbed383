/*
 * Connects the store purchase flow to the server and to an optional Google helper class that is
 * loaded by name. getSkuDetailsList posts the requested ids to the goods-list endpoint. On success
 * it passes the returned goods list and the listener to querySku, which invokes the helper's
 * static querySku. verifyGoogleReceipts posts order parameters to the notify-order endpoint and
 * turns the reply into a "success" or "fail" string. startQueryTimer only forwards a Context to
 * the helper.
 */
package com.misaza.global.reflect;

import android.app.Activity;
import android.content.Context;

import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.config.ApiConfig;
import com.misaza.global.domain.GoodsListResult;
import com.misaza.global.domain.NotifyOrderResult;
import com.misaza.global.http.BeanCallback;
import com.misaza.global.http.InstanceFactory;
import com.misaza.global.listener.IResultListener;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.HttpRequest;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class GoogleUtil {

    private static final String TAG = "hgsdk." + GoogleUtil.class.getSimpleName();

    /**
     * Null when the class is absent; the cast is unchecked, so the type is not verified here.
     */
    public static Class<? extends BaseThird> getThirdGoogle() {
        try {
            Logger.d(TAG, "getThirdGoogle");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.google.ThirdGoogle");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogle...return null");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Loaded afresh on each call. Null means the helper is not packaged, and querySku and
     * startQueryTimer then return without doing anything.
     */
    public static Class<?> getThirdGoogleUtil() {
        try {
            Logger.d(TAG, "getThirdGoogleUtil");
            return Class.forName("com.misaza.global.third.google.ThirdGoogleUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogleUtil...return null");
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * 通知第三方订单状态结果
     */
    public static void verifyGoogleReceipts(Context mContext, HashMap<String, Object> p, IResultListener listener) {
        // The listener is not null-checked, so callers must pass one. A reply code of 0 gives
        // "success". Any other code, for example 1, gives "fail", the same string as a transport
        // failure, so the listener cannot tell a rejected order from a failed request.
        HttpRequest.request(mContext, ApiConfig.ApiEndpoint.NOTIFY_ORDER.getUrl(), p, new BeanCallback<NotifyOrderResult>() {
            @Override
            public NotifyOrderResult create() {
                return new NotifyOrderResult();
            }

            @Override
            public void onSuccess(NotifyOrderResult notifyOrderResult, boolean isCache) {
                Logger.d(TAG, "verifyGoogleReceipts...notifyOrder onSuccess code="+notifyOrderResult.getCode()+", msg="+notifyOrderResult.getMsg());
                if (notifyOrderResult.getCode() == 0) {
                    listener.onRet("success");
                } else {
                    listener.onRet("fail");
                }
            }

            @Override
            public void onFailure(int code, String err) {
                Logger.d(TAG, "handleConsumeSuccess...notifyOrder onFailure code="+code+", err="+err);
                listener.onRet("fail");
            }
        });
    }

    public static void getSkuDetailsList(final Activity act, final List<String> skuList, final ISkuDetailsListener listener) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The SKU ids go to the server under the key "propIds". The server's goods list, not
            // skuList itself, is what later reaches the helper.
            params.put("propIds", skuList);
            //查询Gp商品列表
            HttpRequest.request(act, ApiConfig.ApiEndpoint.PAY_GP_LIST.getUrl(), params, new InstanceFactory<GoodsListResult>(GoodsListResult.class) {
                @Override
                public void onSuccess(GoodsListResult goodsListResult, boolean isCache) {
                    //开始查询
                    querySku(act, goodsListResult.getGoodsList(), listener);
                }

                @Override
                public void onFailure(int code, String err) {
                    if (listener != null) {
                        // A server error reaches the listener as one string; for example, code 404
                        // with err "not found" gives "getSkuDetailsList ERROR:404,not found".
                        listener.onFailed("getSkuDetailsList ERROR:" + code + "," + err);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; they are printed and
            // the listener is never told.
            e.printStackTrace();
        }
    }

    /**
     * If the helper is absent or the reflective call fails, nothing reaches the listener, so
     * getSkuDetailsList then ends without any callback.
     */
    private static void querySku(final Activity activity, final List<GoodsIdBean> goodsIdBeans, final ISkuDetailsListener listener) {
        try {
            Logger.d(TAG, "querySku");
            Class<?> cls = getThirdGoogleUtil();
            if (cls == null) {
                return;
            }
            // List.class matches the target whatever its element type, because generics are
            // erased. The listener type is resolved by name, and a ClassNotFoundException from
            // that lookup falls to the final catch.
            Method querySku_m = cls.getDeclaredMethod("querySku", Activity.class, List.class, Class.forName("com.misaza.global.listener.ISkuDetailsListener"));
            querySku_m.invoke(cls, activity, goodsIdBeans, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Context to the helper's static startQueryTimer. What the timer does lives in
     * the helper, and every failure here is printed only.
     */
    public static void startQueryTimer(Context context) {
        try {
            Logger.d(TAG, "startQueryTimer");
            Class<?> cls = getThirdGoogleUtil();
            if (cls == null) {
                return;
            }
            Method startQueryTimer_m = cls.getDeclaredMethod("startQueryTimer", Context.class);
            startQueryTimer_m.invoke(cls, context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
