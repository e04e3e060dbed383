/* Stand-in for Twitter Kit's TwitterConfig. It is NOT the real Twitter Kit. */
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Keeps only the auth config; ignores context, logger, debug, unlike Twitter Kit.
 */
public class TwitterConfig {
    TwitterAuthConfig authConfig;

    private TwitterConfig() {
    }

    public static class Builder {
        private final TwitterConfig config = new TwitterConfig();

        public Builder(Context context) {
        }

        public Builder logger(Logger value) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig value) {
            config.authConfig = value;
            return this;
        }

        public Builder debug(boolean value) {
            return this;
        }

        public TwitterConfig build() {
            return config;
        }
    }
}
