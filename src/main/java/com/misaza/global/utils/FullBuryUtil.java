/*
 * Sends one BURY report naming an API through HttpRequest, so it is signed like any other request.
 * Success is ignored, and a failure only writes a debug line.
 */
package com.misaza.global.utils;

import android.content.Context;

import com.misaza.global.config.ApiConfig;
import com.misaza.global.http.BeanCallback;
import com.misaza.global.http.ResultModel;

import java.util.HashMap;

/**
 * Reports each call of the SDK's API to the server (BURY), with no answer awaited.
 */
public class FullBuryUtil {

    public static void buryApi(Context context, String apiName) {
        HashMap<String, Object> params = new HashMap<>();
        // "api" is the only caller parameter; HttpRequest.query adds gameId, productCode,
        // timestamp and sign.
        params.put("api", apiName);
        HttpRequest.request(context, ApiConfig.ApiEndpoint.BURY.getUrl(), params, new BeanCallback<ResultModel>() {
            @Override
            public ResultModel create() {
                return new ResultModel();
            }

            @Override
            public void onSuccess(ResultModel data, boolean fromCache) {
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.d("hgsdk", "buryApi " + apiName + " failed: " + code + " " + msg);
            }
        });
    }
}
