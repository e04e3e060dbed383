/*
 * Logs in with an account and password. initViews fills both fields from stored preferences,
 * falling back to the first saved OverseaAccount. The confirm button checks that both fields are
 * non-empty, shows a spinner dialog and calls SDKManager.startLoginWithAccount. Its result is
 * toasted and passed to Global.noticeAccountPasswordResult; state 0 also stores the login type and
 * credentials and closes the dialog, while a nonzero state leaves it open. The OnLoginListener
 * callbacks only clear waitingForLogin and cancel checkLoginRunnable, and failure and cancel also
 * hide progress and show a toast.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.config.ConfigKey;
import com.misaza.global.global.Global;
import com.misaza.global.oversea.OverseaAccount;
import com.misaza.global.oversea.OverseaAccountUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.widget.fancybuttons.FancyButton;

import java.util.List;

/**
 *  账号密码登录
 */
public class AccountPsdLogin extends BaseDialog implements View.OnClickListener, OnLoginListener {

    private ImageView backImage;
    private EditText accountEdit;
    private EditText passwordEdit;
    private FancyButton confirmButton;

    /**
     * The activity from the constructor, used for preferences, the saved account list and the
     * login call.
     */
    private Activity activity;

    /**
     * Copied from the text fields at confirm time so the callback saves exactly the submitted
     * credentials, even if the text is edited meanwhile.
     */
    String account;
    String password;

    /**
     * Set by showLoading and nulled by dismissLoading.
     */
    private ProgressDialog loadingDialog;

    public AccountPsdLogin(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_account_psd_login;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findView(R.id.img_account_back);
        backImage.setOnClickListener(this);

        confirmButton = this.findViewById(R.id.btn_account_confirm);
        confirmButton.setOnClickListener(this);

        accountEdit = this.findViewById(R.id.et_account);
        // This local shadows the field; it holds only the stored value used to prefill.
        String account = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        } else {
            // Without a stored account, the first entry of the saved account list is used if it
            // has a non-empty account.
            List<OverseaAccount> accounts = OverseaAccountUtil.getAccounts(activity);
            if (accounts != null && accounts.size() > 0) {
                OverseaAccount lastAccount = accounts.get(0);
                if (lastAccount != null && !TextUtils.isEmpty(lastAccount.account)) {
                    accountEdit.setText(lastAccount.account);
                }
            }
        }

        passwordEdit = this.findViewById(R.id.et_account_psd);
        // The password falls back on its own, so the two fields can come from different sources,
        // for example a stored account with the list's first password.
        String password = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT_PASSWORD);
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
        } else {
            List<OverseaAccount> accounts = OverseaAccountUtil.getAccounts(activity);
            if (accounts != null && accounts.size() > 0) {
                OverseaAccount lastAccount = accounts.get(0);
                if (lastAccount != null && !TextUtils.isEmpty(lastAccount.password)) {
                    passwordEdit.setText(lastAccount.password);
                }
            }
        }

        // Resets the shared last-login-click timestamp to 0 whenever the views are built.
        CommonUtils.sLastClickLoginTimeStamp = 0;
    }

    @Override
    protected void adjustWindowSize() {
        super.adjustWindowSize();
        // A 600 by 300 base gives a 690 by 390 root after the int casts.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (getBaseWidth() * 1.15), (int) (getBaseHeight() * 1.3));
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            goBack();
        } else if (view == confirmButton) {
            account = accountEdit.getText().toString();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(mActivity, getString(ResUtils.id(mActivity, R.string.hg_str_input_account_hint)), Toast.LENGTH_LONG).show();
                return;
            }

            // Only emptiness is checked here; each failure shows a hint toast and sends nothing.
            password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(mActivity, getString(ResUtils.id(mActivity, R.string.hg_str_input_password_hint)), Toast.LENGTH_LONG).show();
                return;
            }

            Logger.d("hgsdk", "onClick");
            showLoading();

            SDKManager.startLoginWithAccount(activity, account, password, new OnResultListener() {
                @Override
                public void onResult(Intent result) {

                    try {
                        // The spinner is dismissed first, so every outcome below, including the
                        // early return, leaves it closed.
                        dismissLoading();
                        Logger.d("hgsdk", "startLoginWithAccount onResult");

                        String message;
                        // A null result shows the login-failed text, writes nothing, still
                        // notifies Global with null and closes the dialog.
                        if (result == null) {
                            message = getString(ResUtils.id(mActivity, R.string.hg_str_login_failed));
                        } else {
                            // A missing state reads as -1. Any nonzero state shows the
                            // account-or-password error, notifies Global and returns before
                            // goBack, so the dialog stays open.
                            if (result.getIntExtra("state", -1) != 0) {
                                Toast.makeText(activity, getString(ResUtils.id(mActivity, R.string.hg_str_account_psd_error)), Toast.LENGTH_LONG).show();

                                Global.getInstance().noticeAccountPasswordResult(result);
                                return;
                            }
                            message = getString(ResUtils.id(mActivity, R.string.hg_str_login_success));
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                        if (result != null && result.getIntExtra("state", -1) == 0) {
                            // The login type and the submitted credentials are stored only for
                            // state 0, and these are what initViews reads back next time.
                            ConfigUtil.writeConfig2SharedPreferences(mActivity, ConfigKey.LOGIN_TYPE, 9);

                            ConfigUtil.writeConfig2SharedPreferences(mActivity, ConfigKey.ACCOUNT, account);
                            ConfigUtil.writeConfig2SharedPreferences(mActivity, ConfigKey.ACCOUNT_PASSWORD, password);
                        }

                        Global.getInstance().noticeAccountPasswordResult(result);

                        goBack();
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        dismissLoading();
                    }

                }
            });
        }
    }

    private Runnable checkLoginRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    private boolean waitingForLogin = false;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means a pending hide is scheduled at most once per wait.
        if (waitingForLogin) {
            waitingForLogin = false;
            mHandler.postDelayed(checkLoginRunnable, 1000);
        }
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        waitingForLogin = false;
        mHandler.removeCallbacks(checkLoginRunnable);
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String message) {
        waitingForLogin = false;
        mHandler.removeCallbacks(checkLoginRunnable);
        hideProgress();
        showToast(message);
    }

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        waitingForLogin = false;
        mHandler.removeCallbacks(checkLoginRunnable);
        hideProgress();
        showToast(getString(R.string.hg_str_login_cancle));
    }

    private void dismissLoading() {
        // Nulling the field makes a second call do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each call builds a new dialog and replaces the field; the user can cancel it with back while
     * the request keeps running.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog(mActivity);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(ResUtils.id(mActivity, R.string.hg_str_loading)));
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

}
