/*
 * Forwards Twitter work to a helper class that is loaded by name on every call, so each method
 * returns quietly when that helper is not packaged. Activity results, image shares, text-and-image
 * shares and initialisation each become a call to one static helper method, found by exact
 * parameter types. Nothing is cached or shared between calls. getThirdTwitter separately returns
 * the BaseThird class.
 */
package com.misaza.global.reflect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.misaza.global.listener.IPermissionsPromptListener;
import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TwitterReflect {

    private static final String TAG = "hgsdk." + TwitterReflect.class.getSimpleName();

    /**
     * The cast is unchecked, so the type is not verified here.
     */
    public static Class<? extends BaseThird> getThirdTwitter() {
        try {
            Logger.d(TAG, "getThirdTwitter");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.tweet.ThirdTwitter");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdTwitter...return null");
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * The target takes the Activity as its first parameter, so the lookup needs Activity, int,
     * int, Intent in exactly that order.
     */
    public static void forwardActivityResult(Activity activity, int requestCode, int resultCode,
                                             Intent data) {
        try {
            Class<?> cls = getTweetComposerUtils();
            if (cls == null) {
                return;
            }
            Method onActivityResult_m = cls.getDeclaredMethod("onActivityResult", Activity.class,
                    int.class, int.class, Intent.class);
            onActivityResult_m.invoke(cls, activity, requestCode, resultCode, data);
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
     * All failures go to one catch that logs the message and prints the trace. The listener is
     * handed to the helper but never called from here, so a missing helper or a failed lookup
     * gives it no callback.
     */
    public static void twitterShare(Activity activity, Bitmap bmp,
                                    IPermissionsPromptListener listener) {
        try {
            Class<?> cls = getTweetComposerUtils();
            if (cls == null) {
                return;
            }
            Method twitterShare_m = cls.getDeclaredMethod("twitterShare", Activity.class,
                    Bitmap.class, IPermissionsPromptListener.class);
            twitterShare_m.invoke(cls, activity, bmp, listener);
        } catch (Exception ex) {
            Log.d(TAG, "twitterShare...ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The text goes before the bitmap, matching the signature looked up. A missing helper returns
     * with nothing shared and no signal.
     */
    public static void shareTextImage(Activity activity, String text, Bitmap shareImg) {
        try {
            Class<?> cls = TwitterReflect.getTweetComposerUtils();
            if (cls == null) {
                return;
            }
            Method shareTextImage_m = cls.getDeclaredMethod("shareTextImage", Activity.class,
                    String.class, Bitmap.class);
            shareTextImage_m.invoke(cls, activity, text, shareImg);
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
     * Passes the app key and secret, in that order, to the helper's static init. Both are Strings,
     * so swapping them would still match the lookup.
     */
    public static void initTwitter(Activity activity, String appKey, String appSecret) {
        try {
            Class<?> cls = TwitterReflect.getTweetComposerUtils();
            if (cls == null) {
                return;
            }
            Method init_m = cls.getDeclaredMethod("init", Activity.class, String.class,
                    String.class);
            init_m.invoke(cls, activity, appKey, appSecret);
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
     * Returns null when the helper is absent. Every forwarding method above checks for that before
     * looking up its target.
     */
    public static Class<?> getTweetComposerUtils() {
        try {
            Logger.d(TAG, "getTweetComposerUtils");
            return Class.forName("com.misaza.global.third.tweet.TweetComposerUtils");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getTweetComposerUtils...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
