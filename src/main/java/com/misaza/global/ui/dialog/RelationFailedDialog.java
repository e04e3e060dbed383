/*
 * Reuses the tip screen and changes only its text. The failure string is followed by ": " and
 * error_msg when the args carry a non-empty one, and by nothing otherwise.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.misaza.global.R;

/**
 * Tells that binding failed, with the server's message ("error_msg").
 */
public class RelationFailedDialog extends RelationTipDialog {

    public RelationFailedDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getMessage() {
        String error = mArgs.getString("error_msg");
        return getString(R.string.hg_str_rela_failed) + (TextUtils.isEmpty(error) ? "" : ": " + error);
    }
}
