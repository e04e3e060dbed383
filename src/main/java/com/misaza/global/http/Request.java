/*
 * Holds a request's URL, method and headers, built through the nested Builder. The Builder
 * defaults to GET, switches to POST through post(), and refuses to build without a URL.
 */
package com.misaza.global.http;

public class Request {
    private Headers headers;
    private String method;
    private String url;

    Request(Builder builder) {
        // The builder's fields are copied once, so later Builder changes don't affect this
        // request.
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
    }

    public String getMethod() {
        return this.method;
    }

    // Parameters are not stored on the request.
    public void setParams(RequestParams requestParams) {
    }

    /**
     * The URL can still change after build, unlike the method and headers.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Headers getHeaders() {
        return this.headers;
    }

    public String getUrl() {
        return this.url;
    }

    public static class Builder {
        Headers headers;
        String method = "GET";

        RequestParams params = new RequestParams.Builder().build();
        String url;

        public Builder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            // Only the URL is checked. Null headers are accepted, and getHeaders then returns
            // null.
            if (this.url == null)
                throw new IllegalStateException("url == null");
            return new Request(this);
        }

        public Builder post() {
            this.method = "POST";
            return this;
        }
    }
}
