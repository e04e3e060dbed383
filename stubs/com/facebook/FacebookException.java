/* Stand-in for the Facebook SDK's FacebookException. It is NOT the real Facebook SDK. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
