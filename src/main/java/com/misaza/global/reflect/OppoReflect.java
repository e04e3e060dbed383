/*
 * Looks up the OPPO BaseThird class and an OPPO helper class by name. initOppo runs the helper's
 * static initOPPO(Context, String) with the app secret only when the helper is present; otherwise
 * it does nothing.
 */
package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OppoReflect {

    private static final String TAG = "hgsdk." + OppoReflect.class.getSimpleName();

    /**
     * Null when the class is absent; the cast is unchecked, so the type is not checked here.
     */
    public static Class<? extends BaseThird> getThirdOPPO() {
        try {
            Logger.d(TAG, "getThirdOPPO");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.oppo.ThirdOPPO");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdOPPO...return null");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Every failure, from a missing method to an exception inside initOPPO, is printed and
     * swallowed, so the caller gets no signal either way.
     */
    public static void initOppo(Context context, String appSecret) {
        try {
            Logger.d(TAG, "initOPPO");
            Class<?> cls = getOppoUtil();
            if (cls == null) {
                return;
            }
            Method initOPPOSdk = cls.getDeclaredMethod("initOPPO", Context.class, String.class);
            initOPPOSdk.invoke(cls, context, appSecret);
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

    /**
     * Loaded again on each call, with no caching. Null makes initOppo return before any method
     * lookup.
     */
    public static Class<?> getOppoUtil() {
        try {
            Logger.d(TAG, "getThirdOPPOUtil");
            return Class.forName("com.misaza.global.third.oppo.ThirdOPPOUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdOPPOUtil...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
