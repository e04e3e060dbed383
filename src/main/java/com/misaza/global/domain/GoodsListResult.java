/*
 * Turns the goodsList array of PAY_GP_LIST's answer into GoodsIdBean pairs, in array order. It
 * extends NotifyOrderResult, so ResultModel.parseJson reads code and msg before parse runs.
 */
package com.misaza.global.domain;

import com.misaza.global.bean.GoodsIdBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to PAY_GP_LIST: the store id of each of the game's goods.
 */
public class GoodsListResult extends NotifyOrderResult {
    private final List<GoodsIdBean> goodsList = new ArrayList<>();

    @Override
    protected void parse(JSONObject object) {
        JSONArray array = object.optJSONArray("goodsList");
        // A missing goodsList leaves the list empty instead of failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject goods = array.optJSONObject(i);
            goodsList.add(new GoodsIdBean(goods.optString("googleGoodsId"), goods.optString("gameGoodsId")));
        }
    }

    public List<GoodsIdBean> getGoodsList() {
        return goodsList;
    }
}
