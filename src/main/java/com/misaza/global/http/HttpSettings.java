/*
 * Collects HTTP options through setters on a fresh object from defaults(). That object starts with
 * no base URL, cache off, redirects followed and verbose off.
 */
package com.misaza.global.http;

public class HttpSettings {
    private String baseUrl;
    private boolean cacheEnabled;
    private boolean followRedirects = true;
    private boolean verbose;

    public static HttpSettings defaults() {
        return new HttpSettings();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
