/*
 * Receives broadcasts and shows a share-success toast when the action is the Tweet composer's
 * upload-success action, and a share-failed toast for any other action. The toasts use the
 * activity saved by TweetComposerUtils.init.
 */
package com.misaza.global.third.tweet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.misaza.global.R;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;

public class TweetReceiver extends BroadcastReceiver {
    private static final String TAG = "hgsdk." + TweetReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.d(TAG, "TweetReceiver onReceive");
            // If init never stored an activity, this is null, activity.getString then throws, and
            // the catch only logs it.
            Activity activity = TweetComposerUtils.sInitActivity;
            //先要在Manifest.xml里面注册
            //这个receiver主要是用来判断是否成功转推
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                //转推成功，显示成功的UI
                Logger.d(TAG, "TweetReceiver onReceive success");
                CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_share_success)), Toast.LENGTH_SHORT);
            } else {
                //转推失败，显示失败的UI
                Logger.d(TAG, "TweetReceiver onReceive failure");
                CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_share_failed)), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            Logger.d(TAG, "TweetReceiver ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

}
