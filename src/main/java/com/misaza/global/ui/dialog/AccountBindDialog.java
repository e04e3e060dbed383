/*
 * Shows the logged-in suid, lets the user set a password for it or open the password change
 * dialog, and binds Google, Facebook, Twitter or LINE accounts to it. Tapping a visible bind
 * option starts ThirdController.loginThird with this dialog as listener. A successful login feeds
 * bindThird, whose success stores the returned login, shows a tip and calls queryBindStatus to
 * disable options that are now bound. A spinner covers the whole login and bind chain, and
 * waitingForLogin with checkLoginRunnable hides it when the dialog resumes but no login callback
 * follows within one second.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.config.ApiConfig.ApiEndpoint;
import com.misaza.global.domain.BindStatus;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.global.Global;
import com.misaza.global.http.BeanCallback;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.HttpRequest;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.StringUtils;
import com.misaza.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定界面
 */
public class AccountBindDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {

    private ImageView backImage;
    private TextView suidText;
    private EditText passwordEdit;
    private TextView googleText;
    private TextView facebookText;
    private TextView twitterText;
    private TextView lineText;
    private LinearLayout dividerLayout;
    private LinearLayout bindLayout;
    private FancyButton confirmButton;
    private FancyButton modifyPsdButton;

    /**
     * Becomes true when any of the four bind options is shown; if it stays false, the divider and
     * the bind area are hidden together.
     */
    private Boolean hasBindOption = false;

    /**
     * True from a bind tap until a login callback or the next onResume, whichever comes first.
     */
    private boolean waitingForLogin = false;

    public AccountBindDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_account_bind;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findView(R.id.img_back);
        suidText = this.findViewById(R.id.tv_suid);
        passwordEdit = this.findViewById(R.id.et_psd);

        googleText = this.findViewById(R.id.txt_bind_google);
        // Each option is shown and clickable only when its Global flag is on; hidden ones get no
        // click listener.
        if (!Global.getInstance().isShowGp()) {
            googleText.setVisibility(View.GONE);
        } else {
            hasBindOption = true;
            googleText.setOnClickListener(this);
        }

        facebookText = this.findViewById(R.id.txt_bind_facebook);
        if (!Global.getInstance().isShowFb()) {
            facebookText.setVisibility(View.GONE);
        } else {
            hasBindOption = true;
            facebookText.setOnClickListener(this);
        }

        twitterText = this.findViewById(R.id.txt_bind_twitter);
        if (!Global.getInstance().isShowTwitter()) {
            twitterText.setVisibility(View.GONE);
        } else {
            hasBindOption = true;
            twitterText.setOnClickListener(this);
        }

        lineText = this.findViewById(R.id.txt_bind_line);
        if (!Global.getInstance().isShowLine()) {
            lineText.setVisibility(View.GONE);
        } else {
            hasBindOption = true;
            lineText.setOnClickListener(this);
        }

        dividerLayout = this.findViewById(R.id.llyt_divider);
        bindLayout = (LinearLayout) findView(R.id.llyt_bind);
        if (!hasBindOption) {
            dividerLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
        }

        confirmButton = this.findViewById(R.id.btn_confirm);
        modifyPsdButton = this.findViewById(R.id.btn_modify_psd);

        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        modifyPsdButton.setOnClickListener(this);

        // The suid shown is read from stored config for the current game id, not from the login
        // result.
        String suid = ConfigUtil.getLoginSuid(mActivity, Global.getInstance().getGameId());
        suidText.setText(suid);

        // A password status of 1 shows the set-password state: a masked, read-only field with the
        // modify button in place of confirm. Any other value allows entering a new password.
        if (Global.getInstance().getLoginResult().getPasswordStatus() == 1) {
            passwordEdit.setText("********");
            passwordEdit.setEnabled(false);
            confirmButton.setVisibility(View.INVISIBLE);
            modifyPsdButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            modifyPsdButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void adjustWindowSize() {
        super.adjustWindowSize();
        // The root view gets a fixed size from the base dimensions; for example, a 600 by 300 base
        // gives 690 by 495 pixels after the int casts.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (getBaseWidth() * 1.15), (int) (getBaseHeight() * 1.65));
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The window itself fills the screen so the fixed-size root can be centred inside it.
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
        } else if (view == googleText) {
            // Each bind option sets the flag and shows the spinner before leaving for the
            // third-party login, so onResume can tell that a login flow was started.
            waitingForLogin = true;
            showProgress();
            ThirdController.loginThird(mActivity, ThirdChannel.GOOGLE, this);
        } else if (view == facebookText) {
            waitingForLogin = true;
            showProgress();
            ThirdController.loginThird(mActivity, ThirdChannel.FB, this);
        } else if (view == twitterText) {
            waitingForLogin = true;
            showProgress();
            ThirdController.loginThird(mActivity, ThirdChannel.TWITTER, this);
        } else if (view == lineText) {
            waitingForLogin = true;
            showProgress();
            ThirdController.loginThird(mActivity, ThirdChannel.LINE, this);
        } else if (view == confirmButton) {
            String password = passwordEdit.getText().toString();
            // A password is rejected locally, with a hint toast and no request, when it is shorter
            // than 8 characters or fails StringUtils.isValidPassword; for example, a 7-character
            // password never reaches the server.
            if (TextUtils.isEmpty(password) || password.length() < 8 || !StringUtils.isValidPassword(password)) {
                Toast.makeText(mActivity, getString(ResUtils.id(mActivity, R.string.hg_str_relation_account_bind_psd_hint)), Toast.LENGTH_LONG).show();
                return;
            }

            SDKManager.setAccountPassword(mActivity, password, new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    // A missing state extra reads as -2 and so takes the failure branch.
                    int state = result.getIntExtra("state", -2);
                    if (state == 0) {
                        Logger.d("hgsdk", "account bind success");
                        // On success the form switches to the same set-password state that
                        // initViews uses for status 1, the status listener is told, and the dialog
                        // closes.
                        passwordEdit.setText("********");
                        passwordEdit.setEnabled(false);
                        confirmButton.setVisibility(View.INVISIBLE);
                        modifyPsdButton.setVisibility(View.VISIBLE);
                        Toast.makeText(mActivity, getString(ResUtils.id(mActivity, R.string.hg_str_suid_set_psd_success)), Toast
                                .LENGTH_LONG).show();
                        Global.getInstance().getStatusListener().onSuccess();
                        onBackPressed();
                    } else {
                        String errMsg = result.getStringExtra("msg");
                        // The server message, possibly null, is passed on to the status listener,
                        // and the dialog stays open for another try.
                        Global.getInstance().getStatusListener().onFailed(errMsg);
                        Logger.d("hgsdk", "setAccountPassword:" + errMsg);
                    }
                }
            });
        } else if (view == modifyPsdButton) {
            // Password changes are handled by ModifySuidPsd, shown as an overlay.
            DialogManager.show(mActivity, ModifySuidPsd.class, createArgs().put("key_overlay", true), true);
        }
    }

    // Hides the progress when the third-party login returns without calling back
    private Runnable checkLoginRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means later resumes don't schedule again; if a login callback
        // arrives within the second, it removes the pending hide.
        if (waitingForLogin) {
            waitingForLogin = false;
            mHandler.postDelayed(checkLoginRunnable, 1000);
        }
    }

    private void queryBindStatus(String accessToken) {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", accessToken);
        HttpRequest.request(mActivity, ApiEndpoint.QUERY_BIND.getUrl(), params, new BeanCallback<BindStatus>() {

            @Override
            public BindStatus create() {
                return new BindStatus();
            }

            @Override
            public void onSuccess(BindStatus data, boolean fromCache) {
                hideProgress();
                // Each channel flagged 1 is relabelled as already bound and disabled. Options are
                // never re-enabled here, and on failure they stay as they were.
                if (data.isGoogleBound() == 1) {
                    googleText.setText(getString(R.string.hg_str_already_rela));
                    googleText.setEnabled(false);
                }
                if (data.isFacebookBound() == 1) {
                    facebookText.setText(getString(R.string.hg_str_already_rela));
                    facebookText.setEnabled(false);
                }
                if (data.isTwitterBound() == 1) {
                    twitterText.setText(getString(R.string.hg_str_already_rela));
                    twitterText.setEnabled(false);
                }
                if (data.isLineBound() == 1) {
                    lineText.setText(getString(R.string.hg_str_already_rela));
                    lineText.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                hideProgress();
            }
        });
    }

    private void bindThird(final int channel, final String mainToken, LoginResult result) {
        JSONObject extra = new JSONObject();
        // Extras the JSON object refuses, such as a null key or a non-finite number, are skipped
        // with a stack trace, and the rest are still sent.
        for (Map.Entry<String, Object> item : result.getExtra().entrySet()) {
            try {
                extra.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The main account's token goes with the channel's numeric type and with the token and uid
        // from the third-party login.
        params.put("userType", channel);
        params.put("accessToken", mainToken);
        params.put("cToken", result.getAccessToken());
        params.put("cUid", result.getUid());
        params.put("extra", extra.toString());

        HttpRequest.request(mActivity, ApiEndpoint.THIRD_BIND.getUrl(), params, new BeanCallback<LoginInfo>() {

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                // A failed bind shows the server's message in RelationFailedDialog, and the option
                // stays clickable for another try.
                DialogManager.show(mActivity, RelationFailedDialog.class, createArgs().put("key_overlay", true).put("error_msg", errMsg));
            }

            @Override
            public void onSuccess(LoginInfo loginInfo, boolean fromCache) {
                hideProgress();

                // Stored config for the game is cleared and the new login stored before the status
                // query, so the query uses the token returned by the bind.
                ConfigUtil.clear(mActivity, Global.getInstance().getGameId());
                Global.getInstance().updateLoginResult(loginInfo);
                DialogManager.show(mActivity, RelationTipDialog.class, createArgs().put("key_overlay", true), true);
                queryBindStatus(Global.getInstance().getLoginResult().getAccessToken());
            }

            @Override
            public LoginInfo create() {
                return new LoginInfo();
            }

        });
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        // The spinner shown at the tap stays on here and is hidden by the callbacks of bindThird's
        // request.
        waitingForLogin = false;
        mHandler.removeCallbacks(checkLoginRunnable);
        bindThird(channel.getValueInt(), Global.getInstance().getLoginResult().getAccessToken(), result);
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String message) {
        // Failure and cancel end the wait the same way, then hide the spinner and show a toast.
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

    @Override
    public void onReload() {
        super.onReload();
        // Bind state is queried only when a login result exists.
        if (Global.getInstance().getLoginResult() != null) {
            queryBindStatus(Global.getInstance().getLoginResult().getAccessToken());
        }
    }

}
