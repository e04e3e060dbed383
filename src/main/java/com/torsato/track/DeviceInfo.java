/*
 * Gathers device facts for the tracking payload behind one cached instance per application
 * context. Phone-state fields go through phoneState, which checks READ_PHONE_STATE via
 * ConnectionPolicy and turns a null value or a RuntimeException into "". getDeviceId returns a
 * UUID kept in the private "torsato_device" file, separate from the Android id that getAndroidId
 * reads.
 */
package com.torsato.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;

/** The device fields of the tracking payload. No getter throws; a value that can't be read is "". */
public class DeviceInfo {
    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        // Only the application context is kept, so the static field never holds on to an Activity.
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, so the stored context always
        // matches the caller's app.
        if (instance == null || instance.context != app) {
            instance = new DeviceInfo(app);
        }
        return instance;
    }

    /** The framework's own id for this install, made once and kept. */
    public synchronized String getDeviceId() {
        // Synchronized on this instance, so two first calls on it can't make two different UUIDs.
        // apply() writes to disk later, but later reads see the value at once.
        SharedPreferences prefs = context.getSharedPreferences("torsato_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** What read gives from the TelephonyManager; "" without READ_PHONE_STATE or when it fails. */
    private static String phoneState(Context context, Function<TelephonyManager, String> read) {
        try {
            if (!ConnectionPolicy.getInstance().canReadPhoneState(context)) {
                return "";
            }
            // The TelephonyManager call can still throw a SecurityException, which is a
            // RuntimeException; it is caught and gives "".
            return orEmpty(read.apply((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public String getImei(Context context) {
        // Newer Android versions refuse this deprecated call to ordinary apps, and that refusal
        // ends up as "".
        return phoneState(context, TelephonyManager::getDeviceId);
    }

    public String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getImsi(Context context) {
        return phoneState(context, TelephonyManager::getSubscriberId);
    }

    /**
     * Only the language code, such as "en" for en_US.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public int getScreenHeight() {
        // Read from the current display metrics in pixels, so height and width follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
