/* Stand-in for the Facebook SDK's ShareLinkContent. It is NOT the real Facebook SDK. */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the Builder's fields in a Bundle under its setter names; build and toBundle each return a
 * copy, so later changes to either side do not reach the content.
 */
public final class ShareLinkContent extends ShareContent {
    private final Bundle fields;

    private ShareLinkContent(Bundle fields) {
        this.fields = fields;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setContentTitle(String title) {
            fields.putString("contentTitle", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            fields.putString("contentDescription", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            fields.putParcelable("contentUrl", url);
            return this;
        }

        public Builder setImageUrl(Uri url) {
            fields.putParcelable("imageUrl", url);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(new Bundle(fields));
        }
    }
}
