package com.misaza.global.third.onestore;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a ONE store purchase was signed by the store: an RSA signature (SHA512withRSA,
 * base64) of the purchase JSON, against the app's base64 X.509 public key.
 */
public class AppSecurity {
    private static String sPublicKey;

    public static void setPublicKey(String base64PublicKey) {
        sPublicKey = base64PublicKey;
    }

    /**
     * False for a missing key or signature, and for anything that fails to decode.
     */
    public static boolean verifyPurchase(String originalJson, String signature) {
        if (TextUtils.isEmpty(sPublicKey) || TextUtils.isEmpty(originalJson) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(sPublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA512withRSA");
            verifier.initVerify(key);
            verifier.update(originalJson.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
