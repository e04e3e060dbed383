/*
 * Turns a finished call into a callback on its task: success with a parsed result, or a failure
 * code. The codes are -1 for a parse error, -1002 when the device is offline, the HTTP status when
 * online, and -1003 for a null response. HttpRequestTask queues this through runOnMainThread.
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.R;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.NetworkUtils;
import com.misaza.global.utils.ResUtils;

class ResponseDispatcher implements Runnable {

    final HttpRequestTask task;
    final Response response;

    ResponseDispatcher(HttpRequestTask task, Response response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (response != null) {
                if (response.isSuccessful()) {
                    Logger.d("hgsdk.HttpUtils", "doRequest success");
                    // The callback creates the result object, and the body is parsed into it
                    // before onSuccess. A body that can't be read is a failure with code -1.
                    ResultModel model = task.callback.createResult();
                    try {
                        model.parseJson(response.body());
                    } catch (Exception e) {
                        Logger.e("hgsdk.HttpUtils", "doRequest parse Exception:" + e.getMessage());
                        // If createResult returned null, parseJson throws here as well.
                        // String.valueOf turns a null message into the text "null".
                        task.callback.onFailure(-1, String.valueOf(e.getMessage()));
                        return;
                    }
                    task.callback.onSuccess(model, false);
                } else {
                    Logger.d("hgsdk.HttpUtils", "doRequest failed");
                    Context context = task.context;
                    if (context != null) {
                        boolean connected = NetworkUtils.isNetworkConnected(context);
                        String message = null;
                        try {
                            // If the string lookup fails, message stays null and the failure is
                            // still reported with it.
                            message = context.getString(ResUtils.id(context, R.string.network_connection_fails));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // Being offline takes priority over the status code: an unsuccessful 500
                        // with no network reports -1002.
                        if (!connected) {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed...network not connected");
                            task.callback.onFailure(-1002, message);
                        } else {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed code:" + response.code());
                            task.callback.onFailure(response.code(), message);
                        }
                    } else {
                        // With no context, no callback is made at all, so the caller never learns
                        // of this failure.
                        Logger.e("hgsdk.HttpUtils", "doRequest failed...context is null error");
                    }
                }
            } else {
                Logger.d("hgsdk.HttpUtils", "doRequest failed...response is null error");
                task.callback.onFailure(-1003, "");
            }
        } catch (Exception e) {
            // Exceptions thrown from inside the callbacks also end up here and are only logged.
            Logger.e("hgsdk.HttpUtils", "doRequest Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
