/*
 * Stand-in for androidx.core's ActivityCompat (served only as an AAR, which the compiler can't read). It is
 * NOT the real androidx library: it hands on to the framework Activity's own permission methods.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
