package com.misaza.global;

import com.misaza.global.third.ThirdChannel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The game's purchase request, handed to HgActivity for the pay screen: the game's goods, its
 * price, the game's user and the store that pays (Google Play by default). The server makes the
 * order from it.
 */
public class OrderInfo implements Serializable {
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private double amount;
    private String currency;
    private int subscribe;
    private String gameUserId;
    private ThirdChannel payChannel = ThirdChannel.GOOGLE;

    /**
     * The game's own goods id; the server knows the store's product for it.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 0 for an in-app product, 1 for a subscription.
     */
    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * The game's id of the buyer, e.g. its role id.
     */
    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    /**
     * GOOGLE, HMS, ONE_STORE, OPPO or VIVO.
     */
    public void setPayChannel(ThirdChannel payChannel) {
        this.payChannel = payChannel;
    }

    public ThirdChannel getPayChannel() {
        return payChannel;
    }

    /**
     * The create-order request's parameters.
     */
    HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("goodsName", goodsName);
        params.put("goodsDesc", goodsDesc);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("subscribe", subscribe);
        params.put("gameUserId", gameUserId);
        params.put("payType", payChannel.getValueInt());
        return params;
    }
}
