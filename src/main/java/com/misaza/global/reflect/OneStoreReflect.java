/*
 * Looks up the OneStore BaseThird class by name and returns it, or null when that class is not
 * packaged.
 */
package com.misaza.global.reflect;

import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

public class OneStoreReflect {

    private static final String TAG = "hgsdk." + OneStoreReflect.class.getSimpleName();

    /**
     * The generic cast is unchecked, so the type is not verified here.
     */
    public static Class<? extends BaseThird> getThirdOneStore() {
        try {
            Logger.d(TAG, "getThirdOneStore");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.onestore.ThirdOneStore");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdOneStore...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
