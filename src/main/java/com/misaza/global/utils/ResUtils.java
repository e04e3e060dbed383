package com.misaza.global.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResUtils {

    /**
     * The id that the resource of the same type and name has in the host app's resources, which
     * may differ from the SDK's own R when the SDK is built into a game; the given id when there
     * is none.
     */
    public static int id(Context context, int resId) {
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(resources.getResourceEntryName(resId),
                    resources.getResourceTypeName(resId), context.getPackageName());
            return id != 0 ? id : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
