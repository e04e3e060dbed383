/*
 * Holds a Context for the HTTP layer; it is only stored here.
 */
package com.misaza.global.http;

import android.content.Context;

public class HttpConfig {
    final Context context;

    public HttpConfig(Context context) {
        this.context = context;
    }
}
