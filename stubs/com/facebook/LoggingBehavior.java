/* Stand-in for the Facebook SDK's LoggingBehavior. It is NOT the real Facebook SDK. */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
