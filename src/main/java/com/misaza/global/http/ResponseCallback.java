package com.misaza.global.http;

/**
 * What HttpManager tells its caller about one request.
 */
public interface ResponseCallback<T extends ResultModel> {
    T createResult();

    void onSuccess(T result, boolean fromCache);

    void onFailure(int code, String msg);
}
