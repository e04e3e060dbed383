package com.misaza.global.bean;

/**
 * One of the game's goods and its id in Google Play.
 */
public class GoodsIdBean {
    private final String googleGoodsId;
    private final String gameGoodsId;

    public GoodsIdBean(String googleGoodsId, String gameGoodsId) {
        this.googleGoodsId = googleGoodsId;
        this.gameGoodsId = gameGoodsId;
    }

    public String getGoogleGoodsId() {
        return googleGoodsId;
    }

    public String getGameGoodsId() {
        return gameGoodsId;
    }
}
