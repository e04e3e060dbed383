/*
 * Stand-in for the Facebook SDK's ShareDialog. It is NOT the real Facebook SDK. It can show links, photos
 * and videos: show starts the Intent ACTION_SHARE, whose extras are the content's fields, for result with
 * REQUEST_CODE on the Activity given. The result reaches the callback through
 * CallbackManager.onActivityResult: RESULT_OK is a share (its post id in the extra EXTRA_POST_ID, if any),
 * unless the extra EXTRA_ERROR_MESSAGE reports an error; RESULT_CANCELED is a cancel; any other result is
 * an error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.STUB_SHARE";
    public static final String EXTRA_POST_ID = "com.facebook.share.POST_ID";
    public static final String EXTRA_ERROR_MESSAGE = "com.facebook.share.ERROR_MESSAGE";
    public static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data != null ? data.getStringExtra(EXTRA_ERROR_MESSAGE) : null;
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || error != null) {
                callback.onError(new FacebookException(error != null ? error : "Share failed, result code " + resultCode));
            } else {
                callback.onSuccess(new Sharer.Result(data != null ? data.getStringExtra(EXTRA_POST_ID) : null));
            }
        });
    }

    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtras(content.toBundle()), REQUEST_CODE);
    }
}
