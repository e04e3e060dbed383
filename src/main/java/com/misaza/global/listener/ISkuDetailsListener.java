/*
 * Receives either the store products found or a failure message.
 */
package com.misaza.global.listener;

import com.misaza.global.bean.SkuDetailBean;

import java.util.List;

public interface ISkuDetailsListener {
    void onSuccess(List<SkuDetailBean> skuDetails);

    void onFailed(String msg);
}
