/*
 * Caches screen, firmware and app-version facts in static fields so other code can read them
 * through plain getters. initInfo must run first: until then the getters return zero, null, or the
 * -1 and "0" version markers. It reads display metrics and falls back to fixed defaults if they
 * throw, then looks up the status bar height through reflection. It then splits a system property
 * into model and version parts and finally fills the nested class's version code and name.
 */
package com.vivo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {
    private static final String TAG = "BBKCloud.DeviceInfo";
    private static Context mContext = null;
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static int mStatusBarHeight;
    private static double mScreenInch;
    private static float mScreenDensity;
    private static String sSoftwareVersion;
    private static String sDeviceModel;
    private static String sDeviceSoftwareVersion;
    private static final int INVALID_VERCODE = -1;
    private static int mVerCode = INVALID_VERCODE;
    private static final String INVALID_VERNAME = "0";
    private static String mVerName = INVALID_VERNAME;

    public static void initInfo(Context context) {
        mContext = context;
        Resources rs = context.getResources();
        try {
            mScreenWidth = rs.getDisplayMetrics().widthPixels;
            mScreenHeight = rs.getDisplayMetrics().heightPixels;
            mScreenDensity = rs.getDisplayMetrics().density;
            mScreenInch = getScreenSizeOfDevice();
        } catch (Exception e) {
            VLog.e(TAG, "get Resource is null or getDisplaymetrics is null");
            // These defaults also apply when getScreenSizeOfDevice throws, so any failure there
            // replaces all four screen values, not just the inch size.
            mScreenWidth = 720;
            mScreenHeight = 1080;
            mScreenDensity = 2.0f;
            mScreenInch = 5;
        }

        // Reset to zero before the lookup, so a failed reflection call leaves 0 rather than a
        // value from an earlier initInfo call.
        mStatusBarHeight = 0;
        try {
            // The status bar height resource id lives in the hidden internal R class
            int id = (int) ReflectionHelper.getStaticProperty("com.android.internal.R$dimen","status_bar_height");
            mStatusBarHeight = rs.getDimensionPixelSize(id);
        } catch (Exception e) {
            VLog.e(TAG, "Status Bar Height: get failed");
        }
        String softwareVersion = SystemPropertiesReflectHelper.getValue("ro.vivo.product.version", null);
        if(softwareVersion != null){
            sSoftwareVersion = softwareVersion;
            // The first underscore part becomes the model and the third the software version, so
            // "A_B_C" gives model "A" and version "C". With fewer than three parts, splits[2]
            // throws and the exception is caught. The model is still set, but the software version
            // keeps its previous value.
            String[] splits = sSoftwareVersion.split("_");
            try {
                sDeviceModel = splits[0];
                sDeviceSoftwareVersion = splits[2];
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        PackageUtil.initPackageInfo(mContext);
    }

    public static String getSoftwareVersion() {
        return sSoftwareVersion;
    }

    public static String getDeviceModel() {
        return sDeviceModel;
    }

    public static String getDeviceSoftwareVersion() {
        return sDeviceSoftwareVersion;
    }

    /**
     * Divides the real pixel size by the dpi on each axis and takes the hypotenuse. For example,
     * 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, so the diagonal is about 6.58. If getRealSize
     * throws, the point stays 0,0 and the result is 0. The method reads mContext, so it needs the
     * assignment at the start of initInfo.
     */
    private static double getScreenSizeOfDevice() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        try {
            windowManager.getDefaultDisplay().getRealSize(outPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return Math.sqrt(Math.pow(outPoint.x / displayMetrics.xdpi, 2) +
                Math.pow(outPoint.y / displayMetrics.ydpi, 2));
    }

    public static int getDeviceWidth() {
        return mScreenWidth;
    }

    public static double getDeviceScreenInch() {
        return mScreenInch;
    }

    public static int getDeviceHeight() {
        return mScreenHeight;
    }

    public static int getDeviceStatusBarHeight() {
        return mStatusBarHeight;
    }

    public static float getDeviceDensity() {
        return mScreenDensity;
    }

    public static class PackageUtil {
        /**
         * Reads this app's own package entry. If the manager is null or the name is not found,
         * mVerCode and mVerName keep -1 and "0".
         */
        protected static void initPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (null != packageInfo) {
                        mVerCode = packageInfo.versionCode;
                        mVerName = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        public static int getVerCode() {
            return mVerCode;
        }

        public static String getVerName() {
            return mVerName;
        }
    }
}
