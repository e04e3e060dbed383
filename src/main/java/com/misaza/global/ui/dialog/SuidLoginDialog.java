/*
 * Fills in the SUID saved in shared preferences, checks that both fields are non-empty, then calls
 * AccountManager.loginWithSuid. The reply is shown as a toast and passed to Global's SUID listener
 * whether it succeeded or not; only success closes the screen.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.config.ConfigKey;
import com.misaza.global.global.Global;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.utils.ConfigUtil;

/**
 * SUID and password login, reporting to the listener of suidLogin and switchAccountWithUI. A
 * failure shows its toast and keeps the screen open.
 */
public class SuidLoginDialog extends BaseDialog implements View.OnClickListener {
    private View backImage;
    private View confirmButton;
    private EditText suidEdit;
    private EditText passwordEdit;

    public SuidLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_suid_login;
    }

    @Override
    protected void initViews() {
        backImage = findView(R.id.img_suid_back);
        backImage.setOnClickListener(this);
        confirmButton = findView(R.id.btn_suid_confirm);
        confirmButton.setOnClickListener(this);
        suidEdit = findViewById(R.id.et_suid);
        // The saved SUID, if any, is filled in and can still be edited.
        suidEdit.setText(ConfigUtil.readConfigFromSharedPreferences(mActivity, ConfigKey.SUID));
        passwordEdit = findViewById(R.id.et_suid_psd);
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            goBack();
            return;
        }
        String suid = suidEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // An empty SUID is reported first: when both fields are empty, the toast asks for the id,
        // not the password.
        if (TextUtils.isEmpty(suid) || TextUtils.isEmpty(password)) {
            showToast(getString(TextUtils.isEmpty(suid) ? R.string.hg_str_suid_login_id_hint : R.string.hg_str_suid_login_psd_hint));
            return;
        }
        showProgress();
        AccountManager.loginWithSuid(mActivity, suid, password, result -> {
            hideProgress();
            // A missing state reads as -2, so a reply without one is a failure. Every failure
            // shows the same account-or-password error, not the server's msg.
            boolean success = result.getIntExtra("state", -2) == 0;
            showToast(getString(success ? R.string.hg_str_login_success : R.string.hg_str_account_psd_error));
            // The listener hears every result, failures included, before a successful login closes
            // the screen.
            OnResultListener listener = Global.getInstance().getSuidPasswordListener();
            if (listener != null) {
                listener.onResult(result);
            }
            if (success) {
                goBack();
            }
        });
    }
}
