/* Stand-in for Twitter Kit's TwitterException. It is NOT the real Twitter Kit. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
