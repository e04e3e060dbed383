/*
 * The new password is first checked locally with StringUtils.isValidPassword, and then both
 * passwords go to AccountManager.modifyPassword. On success a toast shows and the screen closes;
 * on failure the server's msg shows and the screen stays open.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.utils.StringUtils;

/**
 * Changes the password of the logged-in account: the current one, then the new one.
 */
public class ModifySuidPsd extends BaseDialog implements View.OnClickListener {
    private View backImage;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    public ModifySuidPsd(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_modify_psd;
    }

    @Override
    protected void initViews() {
        backImage = findView(R.id.img_modify_back);
        backImage.setOnClickListener(this);
        findView(R.id.btn_modify_confirm).setOnClickListener(this);
        oldPasswordEdit = findViewById(R.id.et_old_psd);
        newPasswordEdit = findViewById(R.id.et_new_psd);
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            goBack();
            return;
        }
        // Any click other than back is the confirm button. Only the new password is checked here;
        // the old one is sent as typed, even when empty.
        String password = newPasswordEdit.getText().toString();
        if (!StringUtils.isValidPassword(password)) {
            showToast(getString(R.string.hg_str_relation_account_bind_psd_hint));
            return;
        }
        showProgress();
        AccountManager.modifyPassword(mActivity, oldPasswordEdit.getText().toString(), password, result -> {
            hideProgress();
            // A missing state reads as -2, so only an explicit 0 counts as success.
            if (result.getIntExtra("state", -2) == 0) {
                showToast(getString(R.string.hg_str_modify_psd_success));
                goBack();
            } else {
                showToast(result.getStringExtra("msg"));
            }
        });
    }
}
