package com.misaza.global.bean;

import android.graphics.Bitmap;

/**
 * The picture to share, kept while the storage permission is asked for.
 */
public class ShareInfo {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
