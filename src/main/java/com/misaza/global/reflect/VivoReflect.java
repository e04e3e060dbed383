/*
 * Looks up the Vivo BaseThird class and a Vivo helper class by name. initVivo runs the helper's
 * static initVivoSdk(Context, String) with the app id only when the helper is present; otherwise
 * it does nothing.
 */
package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VivoReflect {

    private static final String TAG = "hgsdk." + VivoReflect.class.getSimpleName();

    /**
     * Null when the class is absent; the cast is unchecked, so the type is not checked here.
     */
    public static Class<? extends BaseThird> getThirdVivo() {
        try {
            Logger.d(TAG, "getThirdVivo");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.vivo.ThirdVivo");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdVivo...return null");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Every failure, from a missing method to an exception inside initVivoSdk, is printed and
     * swallowed, so the caller gets no signal either way.
     */
    public static void initVivo(Context context, String vivoAppId) {
        try {
            Logger.d(TAG, "initVivoSdk");
            Class<?> cls = getVivoUtil();
            if (cls == null) {
                return;
            }
            Method initVivoSdk = cls.getDeclaredMethod("initVivoSdk", Context.class, String.class);
            initVivoSdk.invoke(cls, context, vivoAppId);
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
     * Loaded again on each call, with no caching. Null makes initVivo return before any method
     * lookup.
     */
    public static Class<?> getVivoUtil() {
        try {
            Logger.d(TAG, "getThirdVivoUtil");
            return Class.forName("com.misaza.global.third.vivo.ThirdVivoUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdVivoUtil...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
