package com.misaza.global.ui.dialog.manger;

import android.app.Activity;

import com.misaza.global.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stack of SDK screens over the host activity.
 */
public class DialogManager {
    private static final ArrayList<BaseDialog> sStack = new ArrayList<>();

    /**
     * The values a screen is shown with: "key_overlay" true shows it over the top screen instead
     * of in its place.
     */
    public static class Args {
        private final HashMap<String, Object> values = new HashMap<>();

        public Args put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public String getString(String key) {
            Object value = values.get(key);
            return value == null ? null : value.toString();
        }

        boolean getBoolean(String key) {
            return Boolean.TRUE.equals(values.get(key));
        }
    }

    public static void show(Activity activity, Class<? extends BaseDialog> type, Args args) {
        show(activity, type, args, false);
    }

    /**
     * Makes the screen with its (Activity) constructor and shows it; with reloadOnClose, the
     * screen beneath gets onReload when it closes.
     */
    public static void show(Activity activity, Class<? extends BaseDialog> type, Args args, boolean reloadOnClose) {
        try {
            BaseDialog dialog = type.getConstructor(Activity.class).newInstance(activity);
            if (args != null) {
                dialog.mArgs = args;
            }
            dialog.reloadOnClose = reloadOnClose;
            if (!dialog.mArgs.getBoolean("key_overlay") && !sStack.isEmpty()) {
                sStack.remove(sStack.size() - 1).dismiss();
            }
            sStack.add(dialog);
            dialog.show();
        } catch (Exception e) {
            Logger.e("hgsdk", "show " + type.getSimpleName() + " failed: " + e);
        }
    }

    static void goBack(BaseDialog dialog) {
        sStack.remove(dialog);
        dialog.dismiss();
        if (sStack.isEmpty()) {
            dialog.mActivity.finish();
        } else if (dialog.reloadOnClose) {
            top().onReload();
        }
    }

    /**
     * The screen on top, null when none shows.
     */
    public static BaseDialog top() {
        return sStack.isEmpty() ? null : sStack.get(sStack.size() - 1);
    }

    /**
     * Closes the activity's screens, as it ends.
     */
    public static void clear(Activity activity) {
        for (BaseDialog dialog : new ArrayList<>(sStack)) {
            if (dialog.mActivity == activity) {
                sStack.remove(dialog);
                dialog.dismiss();
            }
        }
    }
}
