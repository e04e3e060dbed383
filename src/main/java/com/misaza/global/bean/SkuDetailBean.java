/*
 * Carries one store product for the game: the Google store id paired with the game's own goods id,
 * plus the store's display texts and price. All fields are mutable and start null, or 0 for
 * amount, until set.
 */
package com.misaza.global.bean;

/**
 * A store product as the game sees it: the store's price and texts with the game's goods id.
 */
public class SkuDetailBean {
    private String googleGoodsId;
    /**
     * The game's goods id matched to googleGoodsId, as in GoodsIdBean.
     */
    private String gameGoodsId;
    /**
     * The price as display text; amount carries the price as a number.
     */
    private String price;
    private String currency;
    /** The price in micro-units: 1 990 000 for 1.99. */
    private long amount;
    private String title;
    private String description;
    private String type;

    public String getGoogleGoodsId() {
        return googleGoodsId;
    }

    public void setGoogleGoodsId(String googleGoodsId) {
        this.googleGoodsId = googleGoodsId;
    }

    public String getGameGoodsId() {
        return gameGoodsId;
    }

    public void setGameGoodsId(String gameGoodsId) {
        this.gameGoodsId = gameGoodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
