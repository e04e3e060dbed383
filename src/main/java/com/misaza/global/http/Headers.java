package com.misaza.global.http;

/**
 * The extra request headers; HttpRequestTask builds none.
 */
public class Headers {

    public static class Builder {
        public Headers build() {
            return new Headers();
        }
    }
}
