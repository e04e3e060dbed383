/*
 * Collects client options by passing each setter through to an HttpSettings object that starts
 * from its defaults and is kept private here.
 */
package com.misaza.global.http;

public class HttpOptions {
    private HttpSettings settings;

    public HttpOptions() {
        this.settings = HttpSettings.defaults();
    }

    public void setBaseUrl(String baseUrl) {
        this.settings.setBaseUrl(baseUrl);
    }

    public void setCacheEnabled(boolean enabled) {
        this.settings.setCacheEnabled(enabled);
    }

    public void setFollowRedirects(boolean enabled) {
        this.settings.setFollowRedirects(enabled);
    }

    public void setVerbose(boolean enabled) {
        this.settings.setVerbose(enabled);
    }
}
