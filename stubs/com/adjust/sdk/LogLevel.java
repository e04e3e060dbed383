/* Stand-in for the Adjust SDK's LogLevel. It is NOT the real Adjust SDK. */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, SUPRESS
}
