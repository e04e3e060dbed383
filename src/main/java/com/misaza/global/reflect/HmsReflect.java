/*
 * Loads the HMS BaseThird class and an HMS helper class by name, so the helper's static
 * initAGConnect(Context) runs only when that helper is packaged. Both lookups return null when the
 * class is absent, and initHms then returns quietly.
 */
package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HmsReflect {

    private static final String TAG = "hgsdk." + HmsReflect.class.getSimpleName();

    /**
     * The cast is unchecked, so the class is not confirmed to extend BaseThird here.
     */
    public static Class<? extends BaseThird> getThirdHms() {
        try {
            Logger.d(TAG, "getThirdHms");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.hms.ThirdHMS");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdHms...return null");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Resolves the helper on every call. All failures, including an exception thrown inside
     * initAGConnect, are printed and swallowed, so the caller cannot learn whether initialisation
     * happened.
     */
    public static void initHms(Context context) {
        try {
            Class<?> cls = getHmsUtil();
            if (cls == null) {
                return;
            }
            Method initAGConnect_m = cls.getDeclaredMethod("initAGConnect", Context.class);
            initAGConnect_m.invoke(cls, context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Class<?> getHmsUtil() {
        try {
            Logger.d(TAG, "getThirdHmsUtil");
            return Class.forName("com.misaza.global.third.hms.ThirdHmsUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdHmsUtil...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
