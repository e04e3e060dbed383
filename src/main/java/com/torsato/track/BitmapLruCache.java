/*
 * LruCache evicts the least recently used bitmaps once the sum of their getByteCount values
 * exceeds maxBytes.
 */
package com.torsato.track;

import android.graphics.Bitmap;
import android.util.LruCache;

/** ImageLoader's memory cache, sized in bytes. */
class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(ImageLoader loader, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
