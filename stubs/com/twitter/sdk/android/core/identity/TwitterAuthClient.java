/*
 * Stand-in for Twitter Kit's TwitterAuthClient. It is NOT the real Twitter Kit and reaches no Twitter
 * server. authorize needs Twitter.initialize to have run; it starts the Intent ACTION_AUTHORIZE (extra: the
 * consumer key) for result with getRequestCode() on the Activity given. The screen that answers it returns
 * the account in the result Intent's extras EXTRA_TOKEN, EXTRA_SECRET, EXTRA_USER_ID (a long) and
 * EXTRA_USER_NAME; the session becomes TwitterCore's active session. RESULT_CANCELED, or a result without
 * token and secret, is a failure.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.STUB_AUTHORIZE";
    public static final String EXTRA_CONSUMER_KEY = "com.twitter.sdk.android.CONSUMER_KEY";
    public static final String EXTRA_TOKEN = "com.twitter.sdk.android.TOKEN";
    public static final String EXTRA_SECRET = "com.twitter.sdk.android.SECRET";
    public static final String EXTRA_USER_ID = "com.twitter.sdk.android.USER_ID";
    public static final String EXTRA_USER_NAME = "com.twitter.sdk.android.USER_NAME";
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> pending;

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterAuthConfig authConfig = Twitter.getAuthConfig();
        if (authConfig == null) {
            callback.failure(new TwitterException("Twitter must be initialized before authorize"));
            return;
        }
        pending = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra(EXTRA_CONSUMER_KEY, authConfig.getConsumerKey()), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
        String secret = data != null ? data.getStringExtra(EXTRA_SECRET) : null;
        if (resultCode != Activity.RESULT_OK || token == null || secret == null) {
            callback.failure(new TwitterException(resultCode == Activity.RESULT_CANCELED
                    ? "Authorize failed, request was canceled." : "Authorize failed: no token in the result."));
            return;
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret),
                data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_USER_NAME));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }
}
