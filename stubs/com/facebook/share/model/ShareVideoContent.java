/* Stand-in for the Facebook SDK's ShareVideoContent. It is NOT the real Facebook SDK. */
package com.facebook.share.model;

import android.os.Bundle;

/**
 * Lists only the video's local URL under "video", or null when no video was set.
 */
public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", video != null ? video.getLocalUrl() : null);
        return bundle;
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo shareVideo) {
            video = shareVideo;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
