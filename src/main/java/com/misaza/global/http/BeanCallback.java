package com.misaza.global.http;

/**
 * What HttpRequest tells its caller: the answer, filled into the model that create() makes, when
 * the server answers code 0; otherwise the failure code and message.
 */
public interface BeanCallback<T extends ResultModel> {
    T create();

    void onSuccess(T data, boolean fromCache);

    void onFailure(int code, String msg);
}
