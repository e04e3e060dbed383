/*
 * Static helpers for sharing an image to Twitter through the Tweet composer. init stores the
 * activity in sInitActivity and initializes the Twitter SDK. twitterShare opens the composer
 * directly when a session is active; otherwise it first runs an authorize flow through a shared
 * static TwitterAuthClient, whose result the host must forward through onActivityResult.
 * shareTextImage saves the bitmap to the media store and starts ComposerActivity with the active
 * session, the image and the text. TweetReceiver also reads sInitActivity to show the share
 * outcome.
 */
package com.misaza.global.third.tweet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.misaza.global.SDKManager;
import com.misaza.global.listener.IPermissionsPromptListener;
import com.misaza.global.twitter.R;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.Calendar;

public class TweetComposerUtils {

    private static final String TAG = "hgsdk." + TweetComposerUtils.class.getSimpleName();

    /**
     * Set only by init, and only once both credential checks pass. TweetReceiver uses it for its
     * toasts.
     */
    public static Activity sInitActivity;

    /**
     * Shared by twitterShare and onActivityResult, and separate from the client in ThirdTwitter.
     * It is created lazily on the first share that finds no active session.
     */
    private static TwitterAuthClient mTwitterAuthClient;


    /**
     * 初始化Twitter
     */
    public static void init(Activity activity, String consumerKey, String consumerSecret) {
        try {
            Logger.d(TAG, "init key:" + consumerKey);
            // An empty key or secret returns early, leaving sInitActivity and the SDK as they
            // were.
            if (TextUtils.isEmpty(consumerKey)) {
                Logger.e(TAG, "init 未配置[" + consumerKey + "]");
                return;
            }

            if (TextUtils.isEmpty(consumerSecret)) {
                Logger.e(TAG, "init 未配置[" + consumerSecret + "]");
                return;
            }

            sInitActivity = activity;

            // Twitter setting
            TwitterConfig config = new TwitterConfig.Builder(activity)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .debug(false)
                    .build();

            Twitter.initialize(config);
        } catch (Exception e) {
            Logger.d(TAG, "init ex:" + e.getMessage());
        }
    }

    /**
     * Tweet Compose 分享图片
     */
    public static void shareTextImage(Activity activity, String text, Bitmap bitmap) {
        try {
            Logger.d(TAG, "shareTextImage activity:" + activity);
            // The bitmap is saved to the media store first to get a content Uri for the composer.
            // If saving fails, the exception is caught below, the composer is not opened and a
            // toast tells the user the share failed.
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(
                    activity.getContentResolver(),
                    bitmap,
                    "IMG_" + Calendar.getInstance().getTime(),
                    ""
            ));

            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            // The intent bundles the session read at call time, the saved image Uri and the text.
            // The TweetReceiver in this package checks for the composer's upload-success action to
            // report the outcome.
            final Intent intent = new ComposerActivity.Builder(activity)
                    .session(session)
                    .image(imageUri)
                    .text(text)
                    .createIntent();
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.d(TAG, "shareTextImage ex:" + e.getMessage());
            CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_share_failed)), Toast.LENGTH_SHORT);
        }

    }


    /**
     * 将授权结果转交给 TwitterAuthClient
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Logger.d(TAG, "onActivityResult");
            // Only results that match the static client's request code are forwarded. Until a
            // twitterShare call has needed authorization, the client is null and nothing happens.
            if (mTwitterAuthClient != null && requestCode == mTwitterAuthClient.getRequestCode()) {
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.d(TAG, "onActivityResult ex:" + e.getMessage());
        }
    }


    /**
     * 直接触发Twitter分享
     */
    public static void twitterShare(final Activity activity, final Bitmap bitmap, final IPermissionsPromptListener permissionsPromptListener) {
        try {
            Logger.d(TAG, "twitterShare");
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            // With no active session, authorization runs first. An active session skips
            // authorization and calls shareTextImage with empty text.
            if (session == null) {
                Logger.d(TAG, "twitterShare session is null");
                if (mTwitterAuthClient == null) {
                    mTwitterAuthClient = new TwitterAuthClient();
                }
                mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        Logger.d(TAG, "twitterShare Authorize success");
                        // After authorization, the share goes back through SDKManager.openTWShare
                        // with empty text instead of calling shareTextImage directly.
                        SDKManager.openTWShare(activity, "", bitmap);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Logger.d(TAG, "twitterShare Authorize failure error:" + e.getMessage());
                        CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_twitter_login_failed)), Toast.LENGTH_SHORT);
                    }
                });
            } else {
                shareTextImage(activity, "", bitmap);
            }
        } catch (Exception e) {
            // Errors thrown while starting authorize are only logged, with no toast, unlike the
            // authorize failure callback.
            Logger.d(TAG, "twitterShare ex:" + e.getMessage());
        }
    }
}
