/* Stand-in for ONE store IAP's RecurringProductListener. It is NOT the real ONE store SDK. */
package com.gaa.sdk.iap;

public interface RecurringProductListener {
}
