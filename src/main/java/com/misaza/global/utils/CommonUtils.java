package com.misaza.global.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.misaza.global.listener.IResultListener;

public class CommonUtils {
    /** When the last login call was let through; login calls within 3.5 s of it are dropped. */
    public static long sLastClickLoginTimeStamp;
    /** The same for payments. */
    public static long sLastClickPayTimeStamp;
    /** The name of the drawable that the login dialog shows as logo. */
    static String sLogoName;

    public static void setLogoWithName(String name) {
        sLogoName = name;
    }

    /**
     * The id of the logo's drawable in the app's resources, 0 when none is set or found.
     */
    public static int getLogoId(Context context) {
        return sLogoName == null ? 0
                : context.getResources().getIdentifier(sLogoName, "drawable", context.getPackageName());
    }

    public static boolean isContainPkgName(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Reads the Google advertising id off the main thread, then hands it to the listener on the
     * main thread ("" when it can't be read).
     */
    public static void getGAID(final Context context, final IResultListener listener) {
        TaskExecutor.getInstance().execute(() -> {
            String id = "";
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                Logger.e("hgsdk", "getGAID failed: " + e);
            }
            final String gaid = id;
            runOnMainThread(context, () -> listener.onRet(gaid));
        });
    }

    /**
     * Posts the runnable to the main thread's queue.
     */
    public static void runOnMainThread(Context context, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A string meta-data value of the application, "" when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
