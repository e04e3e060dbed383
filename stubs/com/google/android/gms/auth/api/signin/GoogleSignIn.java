/*
 * Stand-in for Google Sign-In's GoogleSignIn. It is NOT the real Google Sign-In library and reaches no
 * Google server. The sign-in Intent has the action ACTION_SIGN_IN; the screen that answers it returns the
 * account in the result Intent's extras EXTRA_ID_TOKEN, EXTRA_DISPLAY_NAME and EXTRA_EMAIL. A result with
 * none of them, or no result Intent, is a cancelled sign-in (ApiException SIGN_IN_CANCELLED). The account
 * signed in last is kept in memory until signOut.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.STUB_SIGN_IN";
    /** Sign-in Intent extras: the server client id an id token is asked for, and whether the email is. */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.REQUEST_EMAIL";
    /** Result Intent extras: the account. */
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.ID_TOKEN";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.EMAIL";
    public static final int SIGN_IN_CANCELLED = 12501;

    static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_ID_TOKEN) || data.hasExtra(EXTRA_DISPLAY_NAME) || data.hasExtra(EXTRA_EMAIL))) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled: no account in the result"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL));
        lastAccount = account;
        return new Task<>(account, null);
    }
}
