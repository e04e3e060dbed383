/*
 * Holds an HTTP status code and body. isSuccessful is true only for 200 through 299, so a 3xx or
 * 4xx is not success.
 */
package com.misaza.global.http;

/**
 * An HTTP answer: its status code and body.
 */
public class Response {
    private final int code;
    private final String body;

    Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String body() {
        return body;
    }

    public int code() {
        return code;
    }
}
