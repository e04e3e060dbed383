/*
 * A one-button notice: initViews puts getMessage's text into tv_tip, and OK closes it through
 * goBack, which finishes the activity when this is the last screen. A subclass changes the text by
 * overriding getMessage.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;

/**
 * Tells that the account was bound.
 */
public class RelationTipDialog extends BaseDialog {

    public RelationTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_tip;
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tv_tip)).setText(getMessage());
        findView(R.id.btn_tip_ok).setOnClickListener(view -> goBack());
    }

    protected String getMessage() {
        return getString(R.string.hg_str_rela_success);
    }
}
