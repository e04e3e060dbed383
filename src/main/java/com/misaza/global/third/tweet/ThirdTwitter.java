/*
 * Provides Twitter login behind the BaseThird interface. init reads the consumer key and secret
 * from the config map and initializes the Twitter SDK with them. login requires both values to be
 * stored, starts an authorize flow through a lazily created TwitterAuthClient, and maps the
 * returned session into a LoginResult. The host must forward onActivityResult so that this client
 * can finish the authorize flow.
 */
package com.misaza.global.third.tweet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.misaza.global.third.BaseThird;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.utils.Logger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Map;

public class ThirdTwitter extends BaseThird {

    private static final String TAG = "hgsdk.plugin." + ThirdTwitter.class.getSimpleName();

    private String mConsumerKey;        // Twitter Consumer Key
    private String mConsumerSecret;        // Twitter Consumer Secret

    /**
     * Created on the first login and reused afterwards. onActivityResult forwards results only to
     * this instance, so it must be the same object that started authorize.
     */
    private TwitterAuthClient mTwitterAuthClient;

    public ThirdTwitter(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Map<String, Object> configParams) {
        Logger.d(TAG, "twitter init");
        // A null map leaves both credentials unset, so a later login reports the missing-config
        // failure.
        if (configParams == null) {
            return;
        }

        // The key is checked before the secret is read. If the key is empty, the method returns
        // before reading the secret, and Twitter.initialize is not called.
        mConsumerKey = (String) configParams.get("TWITTER_KEY");
        if (TextUtils.isEmpty(mConsumerKey)) {
            Logger.e("未配置[TWITTER_KEY]");
            return;
        }

        mConsumerSecret = (String) configParams.get("TWITTER_SECRET");
        if (TextUtils.isEmpty(mConsumerSecret)) {
            Logger.e("未配置[TWITTER_SECRET]");
            return;
        }

        // Twitter setting
        TwitterConfig config = new TwitterConfig.Builder(mActivity)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(mConsumerKey, mConsumerSecret))
                .debug(false)
                .build();

        // Reached only when both the key and the secret are non-empty.
        Twitter.initialize(config);
    }

    @Override
    public void login(OnLoginListener loginListener) {

        Logger.d(TAG, "twitter login");
        // Both stored credentials must be non-empty. Otherwise the listener is told at once with a
        // fixed message, and no authorize flow starts.
        if(!TextUtils.isEmpty(mConsumerKey) && !TextUtils.isEmpty(mConsumerSecret)){
            if (mTwitterAuthClient == null) {
                mTwitterAuthClient = new TwitterAuthClient();
            }
            mTwitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    Logger.d(TAG, "twitter login success");
                    // The OAuth token becomes the access token and its secret goes into the
                    // "tokenSecret" extra. The numeric user id is stored as a string uid.
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    String token = authToken.token;
                    String secret = authToken.secret;

                    Logger.d(TAG, "Authorize success");
                    // The listener is null-checked in both callbacks, so login(null) still runs
                    // the authorize flow but reports nothing.
                    if (loginListener != null) {
                        LoginResult thirdLoginResult = new LoginResult(getChannel());
                        thirdLoginResult.setAccessToken(token);
                        thirdLoginResult.setUid(String.valueOf(result.data.getUserId()));
                        thirdLoginResult.setUsername(result.data.getUserName());
                        thirdLoginResult.putExtra("tokenSecret", secret);

                        loginListener.onLoginSucceed(getChannel(), thirdLoginResult);
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    Logger.d(TAG, "twitter login failure");
                    Logger.d(TAG, "Authorize failure error:" + e.getMessage());
                    if (loginListener != null) {
                        loginListener.onLoginFailed(getChannel(), e.getMessage());
                    }
                }
            });
        }else {
            if (loginListener != null) {
                loginListener.onLoginFailed(getChannel(), "No config Twitter ConsumerKey or ConsumerSecret");
            }
        }

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.TWITTER;
    }

    @Override
    public boolean isSessionValid() {
        // Always false, because no session state is tracked here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "twitter onActivityResult");
        // Results whose request code differs from the client's are ignored, as are all results
        // that arrive before the first login creates the client.
        if (mTwitterAuthClient != null && requestCode == mTwitterAuthClient.getRequestCode()) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "twitter onDestroy");
    }
}
