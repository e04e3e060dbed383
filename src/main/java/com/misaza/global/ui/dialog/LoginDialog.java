/*
 * The guest button goes straight to AccountManager.guestLogin. A channel button runs
 * ThirdController.loginThird with this screen as listener, and a channel success is passed on to
 * AccountManager.thirdLogin; both routes end in onServerLogin. The account button opens
 * AccountPsdLogin on top and waits on a listener kept in Global. waitingForLogin together with
 * checkLoginRunnable clears the progress when the user returns from a channel's screen and no
 * callback arrives.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;

/**
 * The login screen: the guest, the channels that Global allows and the account login. A login
 * that succeeds goes to the login listener and ends the screen; failures show here; going back
 * reports a cancel (state -1).
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {
    private View touristButton;
    private View googleButton;
    private View facebookButton;
    private View twitterButton;
    private View lineButton;
    private View accountButton;
    /**
     * Set when a channel sign-in starts and cleared by every login callback and by onResume.
     */
    private boolean waitingForLogin = false;

    public LoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_login;
    }

    @Override
    protected void initViews() {
        int logo = CommonUtils.getLogoId(mActivity);
        if (logo != 0) {
            ImageView logoImage = (ImageView) findView(R.id.img_logo);
            logoImage.setImageResource(logo);
            logoImage.setVisibility(View.VISIBLE);
        }
        Global global = Global.getInstance();
        // A button that Global disallows is hidden but still gets this click listener; the account
        // button is always shown.
        touristButton = button(R.id.btn_tourist, global.isShowTouristButton());
        googleButton = button(R.id.btn_google, global.isShowGp());
        facebookButton = button(R.id.btn_facebook, global.isShowFb());
        twitterButton = button(R.id.btn_twitter, global.isShowTwitter());
        lineButton = button(R.id.btn_line, global.isShowLine());
        accountButton = button(R.id.btn_account, true);
        // Called from initViews, which BaseDialog's onCreate runs before it sizes the window, so
        // the listener hears once the views exist.
        if (global.getLoginDlgShowListener() != null) {
            global.getLoginDlgShowListener().onShow();
        }
    }

    private View button(int id, boolean shown) {
        View button = findView(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View view) {
        if (view == touristButton) {
            showProgress();
            // Guest login has no channel step; the server's reply comes to onServerLogin.
            AccountManager.guestLogin(mActivity, this::onServerLogin);
        } else if (view == accountButton) {
            // Only state 0 from the account screen ends this one and notifies the login listener;
            // any other state leaves this screen open. The account screen is shown with
            // key_overlay, so this screen stays beneath it.
            Global.getInstance().setAccountPasswordListener(result -> {
                if (result.getIntExtra("state", -1) == 0) {
                    finishWith(result);
                }
            });
            DialogManager.show(mActivity, AccountPsdLogin.class, createArgs().put("key_overlay", true));
        } else {
            // Any other click is a channel button, and anything not Google, Facebook or Twitter
            // falls to LINE. The flag is set before the call because loginThird can call back at
            // once: when the channel's module is missing, onLoginFailed runs inside it and clears
            // the flag.
            waitingForLogin = true;
            showProgress();
            ThirdController.loginThird(mActivity, view == googleButton ? ThirdChannel.GOOGLE
                    : view == facebookButton ? ThirdChannel.FB
                    : view == twitterButton ? ThirdChannel.TWITTER : ThirdChannel.LINE, this);
        }
    }

    /**
     * Only hides the progress. In onLoginSucceed, removing this keeps the progress up while the
     * server login runs.
     */
    private final Runnable checkLoginRunnable = this::hideProgress;

    /**
     * Back from a sign-in screen that didn't call back: the progress goes after 1 s.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here means only the first resume after a sign-in starts posts the
        // check.
        if (waitingForLogin) {
            waitingForLogin = false;
            mHandler.postDelayed(checkLoginRunnable, 1000);
        }
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        waitingForLogin = false;
        mHandler.removeCallbacks(checkLoginRunnable);
        // The progress stays up while the channel's result goes to the server, whose reply comes
        // to onServerLogin.
        AccountManager.thirdLogin(mActivity, result, this::onServerLogin);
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

    private void onServerLogin(Intent result) {
        hideProgress();
        // A missing state reads as -2, so only an explicit 0 is success; any other value shows the
        // server's msg and keeps the screen open.
        if (result.getIntExtra("state", -2) == 0) {
            finishWith(result);
        } else {
            showToast(result.getStringExtra("msg"));
        }
    }

    private void finishWith(Intent result) {
        // Finishing is requested before the listener is told, so the listener runs while the SDK
        // activity is already ending.
        mActivity.finish();
        notifyLogin(result);
    }

    /**
     * With no login listener set in Global, the result is dropped.
     */
    private static void notifyLogin(Intent result) {
        OnResultListener listener = Global.getInstance().getOnLoginListener();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public void goBack() {
        // The cancel (state -1) is reported before closing; DialogManager then finishes the
        // activity if this was the last screen.
        notifyLogin(new Intent().putExtra("state", -1));
        super.goBack();
    }
}
