/* Stand-in for the Facebook SDK's SharePhotoContent. It is NOT the real Facebook SDK. */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Keeps only each added photo's bitmap, skipping null photos, and lists the bitmaps in a copied
 * list under "photos".
 */
public final class SharePhotoContent extends ShareContent {
    private final ArrayList<Bitmap> photos;

    private SharePhotoContent(ArrayList<Bitmap> photos) {
        this.photos = photos;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photos", new ArrayList<>(photos));
        return bundle;
    }

    public static class Builder {
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo.getBitmap());
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
