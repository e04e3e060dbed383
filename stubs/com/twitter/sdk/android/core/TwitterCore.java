/* Stand-in for Twitter Kit's TwitterCore. It is NOT the real Twitter Kit. */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Keeps the session that the last authorize signed in, in memory. */
    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
