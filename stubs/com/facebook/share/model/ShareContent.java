/*
 * Stand-in for the Facebook SDK's ShareContent. It is NOT the real Facebook SDK: each content holds its
 * fields and lists them in a Bundle, under the names of its Builder's setters (contentUrl, photos...).
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    public abstract Bundle toBundle();
}
