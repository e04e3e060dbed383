/*
 * Implements the Facebook channel of the BaseThird login abstraction. init reads FB_APP_ID from
 * the params, initializes the SDK and creates this instance's CallbackManager; login registers a
 * result callback and starts a read-permission login. A successful login becomes the app's own
 * LoginResult with token, user id and, when available, profile name, after which the SDK session
 * is logged out. Calling login before a successful init reports failure, and the host must forward
 * activity results through onActivityResult.
 */
package com.misaza.global.third.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.utils.Logger;

import java.util.Arrays;
import java.util.Map;

public class ThirdFB extends BaseThird {

    private static final String TAG = "hgsdk.plugin." + ThirdFB.class.getSimpleName();


    public ThirdFB(Activity activity) {
        super(activity);
    }

    /**
     * Created in init and null until then; onActivityResult skips forwarding while it is null.
     */
    private CallbackManager mCallbackManager;

    /**
     * Empty or null means init did not find an application id, which makes login fail immediately.
     */
    private String mAppId;

    @Override
    public void login(final OnLoginListener loginListener) {
        Logger.d(TAG, "login");

        if (TextUtils.isEmpty(mAppId)) {
            if (loginListener != null) {
                loginListener.onLoginFailed(ThirdChannel.FB, "Not set Facebook ApplicationId");
            }
            return;
        }
        // The callback is registered on each login call before the login starts, so the result
        // routed through mCallbackManager reaches this listener.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final String token = loginResult.getAccessToken().getToken();
                if (loginListener != null) {
                    Logger.d(TAG, "onSuccess");
                    com.misaza.global.third.domain.LoginResult thirdLoginResult = new com.misaza.global.third.domain.LoginResult(getChannel());
                    thirdLoginResult.setAccessToken(token);
                    // The user id comes from the SDK's current token rather than from loginResult,
                    // while the token string comes from loginResult.
                    thirdLoginResult.setUid(AccessToken.getCurrentAccessToken().getUserId());

                    Profile profile = Profile.getCurrentProfile();
                    if (profile != null) {
                        thirdLoginResult.setUsername(profile.getName());
                    }

                    loginListener.onLoginSucceed(getChannel(), thirdLoginResult);
                }

                // Logging out after each outcome except cancel keeps no session cached, so the
                // next login starts fresh.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "onCancel");
                if (loginListener != null) {
                    loginListener.onLoginCancel(ThirdChannel.FB);
                }
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                Logger.d(TAG, "onError, e=" + e.getMessage());
                if (loginListener != null) {
                    loginListener.onLoginFailed(ThirdChannel.FB, e.getMessage());
                }

                LoginManager.getInstance().logOut();
            }
        });

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // When an unexpired token exists it is only logged out and no login dialog is shown on
        // this call; the listener gets no callback in that case.
        if (accessToken != null && !accessToken.isExpired()) {
            Logger.d(TAG, "Already logined logout!");
            LoginManager.getInstance().logOut();
        } else {
            // Requests the public_profile and email read permissions; the outcome returns through
            // the callback registered above.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FB;
    }

    @Override
    public boolean isSessionValid() {
        // Always reports no session, matching the logout performed after each login.
        return false;
    }

    @Override
    public void init(Map<String, Object> params) {
        // Null params or a missing FB_APP_ID leave the SDK uninitialized and mCallbackManager
        // null.
        if (params == null) {
            return;
        }
        mAppId = (String) params.get("FB_APP_ID");
        if (TextUtils.isEmpty(mAppId)) {
            Logger.e("未配置[FB_APP_ID]");
            return;
        }
        FacebookSdk.setApplicationId(mAppId);
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();

        // Drops any token restored by the SDK so the first login is not treated as already logged
        // in.
        AccessToken.setCurrentAccessToken(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
