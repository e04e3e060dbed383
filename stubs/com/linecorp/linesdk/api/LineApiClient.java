/* Stand-in for the LINE SDK's LineApiClient. It is NOT the real LINE SDK. */
package com.linecorp.linesdk.api;

public interface LineApiClient {
}
