/* Stand-in for Twitter Kit's DefaultLogger. It is NOT the real Twitter Kit. */
package com.twitter.sdk.android.core;

public class DefaultLogger implements Logger {
    public DefaultLogger(int logLevel) {
    }
}
