/* Stand-in for the LINE SDK's LineApiResponseCode. It is NOT the real LINE SDK. */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    SERVER_ERROR,
    INTERNAL_ERROR
}
