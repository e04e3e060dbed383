/*
 * Holds the server's answer to an order request, field by field, for the payment code to hand to a
 * store. parse reads every key with an opt method, so a missing string becomes empty, a missing
 * number 0 and a missing flag false. No value is checked here.
 */
package com.misaza.global.domain;

import com.misaza.global.http.ResultModel;

import org.json.JSONObject;

/**
 * The server's order: what the store is asked to sell, under the SDK's order number, and what
 * each store needs to check it (HMS public key, vivo app id, expiry and signature, notify URL).
 */
public class OrderResult extends ResultModel {
    private int subscribe;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String hgOrderNum;
    /**
     * Read as a double, with 0 when absent, unlike SkuDetailBean.amount, which is a long in
     * micro-units.
     */
    private double amount;
    private String currency;
    private String p;
    private String gameUserId;
    private boolean promotionApplicable;
    private String notifyUrl;
    private String appId;
    /**
     * Kept as the server's text; it is not parsed into a time here.
     */
    private String expireTime;
    private String suid;
    private String sign;

    @Override
    protected void parse(JSONObject object) {
        subscribe = object.optInt("subscribe");
        goodsId = object.optString("goodsId");
        goodsName = object.optString("goodsName");
        goodsDesc = object.optString("goodsDesc");
        hgOrderNum = object.optString("hgOrderNum");
        amount = object.optDouble("amount", 0);
        currency = object.optString("currency");
        p = object.optString("p");
        gameUserId = object.optString("gameUserId");
        promotionApplicable = object.optBoolean("promotionApplicable");
        notifyUrl = object.optString("notifyUrl");
        appId = object.optString("appId");
        expireTime = object.optString("expireTime");
        suid = object.optString("suid");
        sign = object.optString("sign");
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getP() {
        return p;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public boolean isPromotionApplicable() {
        return promotionApplicable;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getSuid() {
        return suid;
    }

    public String getSign() {
        return sign;
    }
}
