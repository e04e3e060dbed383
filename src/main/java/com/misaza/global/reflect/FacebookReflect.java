/*
 * Calls static methods of a Facebook helper class that is found by name at run time, so callers
 * need no compile-time link to it. Each forwarding method resolves the helper through
 * getFacebookUtil and stops if that returns null. It then looks up its target with
 * getDeclaredMethod by exact parameter types and invokes it with the Class object as receiver. No
 * state is kept between calls.
 */
package com.misaza.global.reflect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.misaza.global.FBShareListener;
import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bridges to the optional Facebook module by class name. Every call does nothing when the module
 * is absent. Reflection and target errors are printed; a share whose target is missing or throws
 * tells its listener it failed.
 */
public class FacebookReflect {

    private static final String TAG = "hgsdk." + FacebookReflect.class.getSimpleName();


    /**
     * Loads the helper again on every call, with no caching. A ClassNotFoundException is logged at
     * debug level and any other Exception is dropped silently; both give null.
     */
    public static Class<?> getFacebookUtil() {
        try {
            Logger.d(TAG, "getFacebookUtil");
            return Class.forName("com.misaza.global.third.facebook.FacebookUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getFacebookUtil...return null");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * getDeclaredMethod sees only methods declared on the helper itself, and without setAccessible
     * a non-public target fails with IllegalAccessException. Passing cls as the receiver works
     * only for a static target; for an instance method invoke would throw
     * IllegalArgumentException, which lands in the final catch.
     */
    public static void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }
            Method onActivityResult_m = cls.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult_m.invoke(cls, requestCode, resultCode, data);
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
     * Only a missing method or an exception thrown inside the target makes this side report false.
     * An access error or any other exception is printed only, and an absent helper returns with no
     * callback, so success can only be reported by the target.
     */
    public static void sharePhoto(Activity activity, Bitmap photo, FBShareListener listener) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }
            Method openFBSharePhoto_m = cls.getDeclaredMethod("openFBSharePhoto", Activity.class, Bitmap.class, FBShareListener.class);
            openFBSharePhoto_m.invoke(cls, activity, photo, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (listener != null) listener.onShareCallBack(false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (listener != null) listener.onShareCallBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow and same split of which failures reach the listener as sharePhoto, here for a
     * video Uri through openFBShareVideo.
     */
    public static void shareVideo(Activity activity, Uri videoUrl, FBShareListener listener) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }
            Method openFBShareVideo = cls.getDeclaredMethod("openFBShareVideo", Activity.class, Uri.class, FBShareListener.class);
            openFBShareVideo.invoke(cls, activity, videoUrl, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (listener != null) listener.onShareCallBack(false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (listener != null) listener.onShareCallBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareLink(Activity activity, String shareUrl, String title, String desc, String imageUrl, FBShareListener listener) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }
            // Parameter order must match the target: activity, share URL, title, image URL,
            // description, listener.
            Method openFBShareLink = cls.getDeclaredMethod("openFBShareLink", Activity.class, String.class, String.class, String.class, String.class, FBShareListener.class);
            // The four Strings share one type, so the lookup cannot catch a swapped argument; only
            // position decides which value is the image URL and which is the description.
            openFBShareLink.invoke(cls, activity, shareUrl, title, imageUrl, desc, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (listener != null) listener.onShareCallBack(false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (listener != null) listener.onShareCallBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the class is absent. The generic cast is unchecked, so nothing here confirms the
     * class extends BaseThird; a mismatch would only surface where the caller uses it.
     */
    public static Class<? extends BaseThird> getThirdFB() {
        try {
            Logger.d(TAG, "getThirdFB");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.facebook.ThirdFB");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdFB...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
