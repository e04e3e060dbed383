/* Stand-in for Twitter Kit's Logger. It is NOT the real Twitter Kit. */
package com.twitter.sdk.android.core;

public interface Logger {
}
