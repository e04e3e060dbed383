/*
 * Stand-in for the Adjust SDK's AdjustConfig. It is NOT the real Adjust SDK: it only keeps the settings it is
 * given, for Adjust.onCreate.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final String appToken;
    /** "sandbox" or "production", as the caller gives it. */
    public final String environment;
    private LogLevel logLevel;
    private String processName;
    private boolean sendInBackground;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel
                + " processName=" + processName + " sendInBackground=" + sendInBackground;
    }
}
