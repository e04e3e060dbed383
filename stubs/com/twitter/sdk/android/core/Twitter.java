/* Stand-in for Twitter Kit's Twitter. It is NOT the real Twitter Kit. */
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The consumer key and secret given to initialize, or null before it has run. */
    public static TwitterAuthConfig getAuthConfig() {
        TwitterConfig current = config;
        return current != null ? current.authConfig : null;
    }
}
