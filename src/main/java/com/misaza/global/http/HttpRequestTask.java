/*
 * Performs one POST on a worker thread and hands the outcome to the main thread. A response goes
 * to ResponseDispatcher; a file-not-found error, a timeout or any other exception each goes to its
 * own runnable that reports a failure. Headers come from HttpManager's shared map.
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.Logger;

import java.io.FileNotFoundException;
import java.util.concurrent.TimeoutException;

class HttpRequestTask implements Runnable {
    final Context context;
    final ResponseCallback callback;
    final String url;
    final String query;

    HttpRequestTask(HttpManager httpManager, String url, String query, Context context, ResponseCallback callback) {
        this.url = url;
        this.query = query;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String finalUrl = this.url + "?" + this.query;
        // The timestamp key only makes the log line unique. The request below uses url?query
        // without it, so url "/pay" with query "a=1" is sent as "/pay?a=1".
        finalUrl = finalUrl + " [key:" + System.currentTimeMillis() + "]";
        Logger.d("hgsdk.HttpUtils", "doRequest[" + finalUrl + "]");
        Headers headers = new Headers.Builder().build();
        Request request = new Request.Builder()
                .setUrl(this.url + "?" + this.query)
                .setHeaders(headers)
                .post()
                .build();
        // This must run before the check below so that params are merged into the shared header
        // map first.
        HttpManager.copyParamsToHeaders();
        if (HttpManager.headers != null && !HttpManager.headers.isEmpty())
            request.setParams(new RequestParams.Builder().setParams(HttpManager.headers).build());
        try {
            // Blocks this worker thread until the call ends. HttpManager.initialize must already
            // have set client.
            Response response = HttpManager.client.newCall(request).execute();
            Logger.d("hgsdk.HttpUtils", "doRequest response:" + response.body());

            CommonUtils.runOnMainThread(context, new ResponseDispatcher(this, response));
        } catch (FileNotFoundException e) {
            Logger.e("hgsdk.HttpUtils", "doRequest fileNotFoundException");
            CommonUtils.runOnMainThread(context, new FileNotFoundRunnable(this));
            e.printStackTrace();
        } catch (TimeoutException e) {
            Logger.e("hgsdk.HttpUtils", "doRequest timeoutException");
            CommonUtils.runOnMainThread(context, new TimeoutRunnable(this));
            e.printStackTrace();
        } catch (Exception e) {
            Logger.e("hgsdk.HttpUtils", "doRequest execute Exception:" + e.getMessage());
            CommonUtils.runOnMainThread(context, new ConnectionClosedRunnable(this));
            e.printStackTrace();
        }
    }
}
