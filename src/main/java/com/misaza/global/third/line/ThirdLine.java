/*
 * Connects the game SDK to LINE login. init reads the channel id from the extras. login either
 * reports a token saved for the current game id or opens the LINE login screen with the profile
 * scope. The screen's reply comes back through onActivityResult, which saves the new token under
 * the same game id and reports success, cancel or failure to the listener kept by login. login
 * must run before onActivityResult, because that method reports to the listener login stored and
 * the login intent uses the channel id set by init.
 */
package com.misaza.global.third.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.misaza.global.global.Global;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.Logger;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;
import java.util.Map;

public class ThirdLine extends BaseThird {
    private final static String TAG = "hgsdk.plugin." + ThirdLine.class.getSimpleName();

    /**
     * Tags the login intent; onActivityResult ignores any reply that carries another request code.
     */
    private static final int REQUEST_CODE = 373615;

    /**
     * Set by init from the LINE_CHANNEL_ID extra and passed to the login intent; it stays null if
     * init got no extras.
     */
    private String mChannelId;

    private static LineApiClient lineApiClient;
    /**
     * Kept from the latest login call so that onActivityResult, which runs later, can report to
     * it; it may be null.
     */
    private OnLoginListener mLoginListener;

    public ThirdLine(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Map<String, Object> extras) {
        Logger.d(TAG, "line init");
        if (extras == null) {
            return;
        }

        this.mChannelId = (String) extras.get("LINE_CHANNEL_ID");
        Logger.d(TAG, "line init channel id:" + this.mChannelId);
        // An empty id is only logged and the field keeps it, so a later login still builds an
        // intent with it.
        if (TextUtils.isEmpty(mChannelId)) {
            Logger.e("未配置[LINE_CHANNEL_ID]");
            return;
        }
    }

    /**
     * Reports success straight away with the saved token, which carries no uid or username.
     * Otherwise it starts the LINE login activity, whose result arrives in onActivityResult.
     * An exception is printed and reported to the listener as a failure.
     */
    @Override
    public void login(OnLoginListener listener) {
        Logger.d(TAG, "line login");
        this.mLoginListener = listener;
        try {
            String token = ConfigUtil.getLineToken(mActivity, Global.getInstance().getGameId());
            // Both checks must pass for the shortcut; with a null listener, even a saved token
            // falls through to the LINE login screen.
            if (!TextUtils.isEmpty(token) && null != this.mLoginListener) {
                Logger.d(TAG, "line login...if");
                LoginResult loginResult = new LoginResult(getChannel());
                loginResult.setAccessToken(token);
                this.mLoginListener.onLoginSucceed(getChannel(), loginResult);
            } else {
                Logger.d(TAG, "line login...invoke");
                LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build();
                Intent intent = LineLoginApi.getLoginIntent(mActivity, mChannelId, params);
                // Returns at once; the outcome reaches this object's onActivityResult under
                // REQUEST_CODE.
                mActivity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mLoginListener) {
                mLoginListener.onLoginFailed(getChannel(), e.getMessage());
            }
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.LINE;
    }

    @Override
    public boolean isSessionValid() {
        // Reports no valid session whether or not a token is saved.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "line onActivityResult requestCode:" + requestCode);

        if (requestCode != REQUEST_CODE) {
            Logger.e("ERROR", "Unsupported Request");
            return;
        }

        // Reads the LINE SDK result from the returned intent; the switch below treats success,
        // cancel, and every other code as failure.
        final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

        switch (result.getResponseCode()) {

            case SUCCESS:
                // Only this branch reads the credential and profile, so only a fresh login fills
                // in the uid and username along with the token.
                final String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                Logger.d(TAG, "onActivityResult accessToken:" + accessToken);
                // save the token
                ConfigUtil.saveLineToken(mActivity, Global.getInstance().getGameId(), accessToken);
                if (null != mLoginListener) {
                    LoginResult loginResult = new LoginResult(getChannel());
                    loginResult.setAccessToken(accessToken);
                    loginResult.setUid(result.getLineProfile().getUserId());
                    loginResult.setUsername(result.getLineProfile().getDisplayName());
                    mLoginListener.onLoginSucceed(getChannel(), loginResult);
                }
                break;

            case CANCEL:
                Logger.d(TAG, "LINE Login Canceled by user.");
                if (null != mLoginListener) {
                    mLoginListener.onLoginCancel(getChannel());
                }
                break;

            // Every response code other than success and cancel lands here, and the text of the
            // error data becomes the failure message.
            default:
                Logger.d(TAG, "Login FAILED:" + result.getErrorData().toString());
                if (null != mLoginListener) {
                    mLoginListener.onLoginFailed(getChannel(), result.getErrorData().toString());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "line onDestroy");
    }
}
