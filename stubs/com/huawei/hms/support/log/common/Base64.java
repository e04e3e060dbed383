/* Stand-in for HMS Core's Base64 helper (standard Base64). It is NOT the real HMS Core SDK. */
package com.huawei.hms.support.log.common;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
