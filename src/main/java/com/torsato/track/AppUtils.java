/*
 * Reads the game's own package info from the PackageManager: the versionCode, and the MD5
 * fingerprint of the signing certificate. Any exception is swallowed into 0 or "".
 */
package com.torsato.track;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** The game app's version code and signing certificate; 0 or "" when they can't be read. */
public class AppUtils {
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 ask for no extra package data; versionCode is the deprecated int form of the
            // version code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Lower-case hex MD5 of the first signing certificate. */
    @SuppressWarnings("deprecation")
    public static String getSignatureMd5(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            // An empty signatures array throws ArrayIndexOutOfBoundsException, which is caught
            // below and gives "". Each digest byte becomes two hex digits, 32 characters in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
