/*
 * Stand-in for Twitter Kit's tweet composer. It is NOT the real Twitter Kit and posts nothing. Its Builder
 * makes the Intent ACTION_COMPOSE with the text, the image Uri and the signed-in user's id as extras; the
 * screen that answers it reports the upload by broadcasting
 * "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS" or "...UPLOAD_FAILURE".
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {
    public static final String ACTION_COMPOSE = "com.twitter.sdk.android.tweetcomposer.STUB_COMPOSE";
    public static final String EXTRA_USER_ID = "com.twitter.sdk.android.tweetcomposer.USER_ID";
    public static final String EXTRA_TEXT = "com.twitter.sdk.android.tweetcomposer.TEXT";
    public static final String EXTRA_IMAGE_URI = "com.twitter.sdk.android.tweetcomposer.IMAGE_URI";

    private ComposerActivity() {
    }

    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private Uri imageUri;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession value) {
            if (value == null) {
                throw new IllegalArgumentException("TwitterSession must not be null.");
            }
            session = value;
            return this;
        }

        public Builder image(Uri value) {
            imageUri = value;
            return this;
        }

        public Builder text(String value) {
            text = value;
            return this;
        }

        public Intent createIntent() {
            if (session == null) {
                throw new IllegalStateException("Must set a TwitterSession.");
            }
            return new Intent(ACTION_COMPOSE)
                    .setPackage(context.getPackageName())
                    .putExtra(EXTRA_USER_ID, session.getUserId())
                    .putExtra(EXTRA_TEXT, text)
                    .putExtra(EXTRA_IMAGE_URI, imageUri);
        }
    }
}
