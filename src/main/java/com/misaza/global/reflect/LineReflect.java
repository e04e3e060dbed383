/*
 * Looks up the Line BaseThird class by name and returns it, or null when that class is not
 * packaged.
 */
package com.misaza.global.reflect;

import com.misaza.global.third.BaseThird;
import com.misaza.global.utils.Logger;

public class LineReflect {

    private static final String TAG = "hgsdk." + LineReflect.class.getSimpleName();

    /**
     * The generic cast is unchecked, so the type is not verified here.
     */
    public static Class<? extends BaseThird> getThirdLine() {
        try {
            Logger.d(TAG, "getThirdLine");
            return (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.line.ThirdLine");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdLine...return null");
        } catch (Exception ignored) {
        }
        return null;
    }
}
