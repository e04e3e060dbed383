/*
 * Stand-in for the LINE SDK's LineLoginApi. It is NOT the real LINE SDK and reaches no LINE server. The
 * login Intent has the action ACTION_LOGIN (extras: the channel id and the scope codes); the screen that
 * answers it returns the account in the result Intent's extras EXTRA_ACCESS_TOKEN, EXTRA_USER_ID and
 * EXTRA_DISPLAY_NAME. A result with the extra EXTRA_ERROR_MESSAGE is SERVER_ERROR; a result without a
 * token is CANCEL; no result Intent at all is INTERNAL_ERROR.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.STUB_LOGIN";
    public static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.CHANNEL_ID";
    public static final String EXTRA_SCOPES = "com.linecorp.linesdk.SCOPES";
    public static final String EXTRA_ACCESS_TOKEN = "com.linecorp.linesdk.ACCESS_TOKEN";
    public static final String EXTRA_USER_ID = "com.linecorp.linesdk.USER_ID";
    public static final String EXTRA_DISPLAY_NAME = "com.linecorp.linesdk.DISPLAY_NAME";
    public static final String EXTRA_ERROR_MESSAGE = "com.linecorp.linesdk.ERROR_MESSAGE";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        return new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return error(LineApiResponseCode.INTERNAL_ERROR, "Callback intent is null");
        }
        if (data.hasExtra(EXTRA_ERROR_MESSAGE)) {
            return error(LineApiResponseCode.SERVER_ERROR, data.getStringExtra(EXTRA_ERROR_MESSAGE));
        }
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (token == null) {
            return error(LineApiResponseCode.CANCEL, "Login cancelled");
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)),
                new LineProfile(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_DISPLAY_NAME)), new LineApiError(null));
    }

    private static LineLoginResult error(LineApiResponseCode code, String message) {
        return new LineLoginResult(code, null, null, new LineApiError(message));
    }
}
