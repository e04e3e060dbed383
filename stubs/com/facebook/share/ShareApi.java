/*
 * Stand-in for the Facebook SDK's ShareApi (sharing without a dialog, as the user with the current access
 * token). It is NOT the real Facebook SDK and posts nothing anywhere: with no valid current token it reports
 * an error; otherwise the post (the content's fields, the user id and a post id made for it) is logged and
 * reported as shared.
 */
package com.facebook.share;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Sharing needs a logged-in user: no valid access token"));
            return;
        }
        String postId = token.getUserId() + "_" + UUID.randomUUID();
        Bundle post = content.toBundle();
        post.putString("userId", token.getUserId());
        post.putString("postId", postId);
        Log.d("ShareApi", "shared: " + post);
        callback.onSuccess(new Sharer.Result(postId));
    }
}
