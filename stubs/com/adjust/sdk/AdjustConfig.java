/*
 * Stand-in for the Adjust SDK's AdjustConfig. It is NOT the real Adjust SDK: it only keeps the app token and
 * environment it is given, for Adjust.onCreate; the other settings are taken and not used.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final String appToken;
    /** "sandbox" or "production", as the caller gives it. */
    public final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setProcessName(String processName) {
    }

    public void setSendInBackground(boolean sendInBackground) {
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment;
    }
}
