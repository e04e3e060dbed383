/*
 * Device helpers: a permission check and an id that stays the same across runs, falling back to a
 * random UUID kept in the private "hg_sdk_device" file.
 */
package com.misaza.global.widget.fancybuttons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The device's Android id; without one, an id made once and kept on the device.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("hg_sdk_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // The UUID is made only on the first fallback call; later calls return the stored one
        // until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
