/*
 * Shows remote images in ImageViews and keeps decoded bitmaps in an in-memory LRU cache keyed by
 * URL. display checks the cache first and sets a hit at once. On a miss it starts a BitmapTask,
 * which downloads and decodes on a background thread and stores the result in the cache. Back on
 * the UI thread, the task sets the bitmap only if the view's tag still equals the requested URL,
 * so callers must tag the view with its URL before calling display.
 */
package com.torsato.track;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
    private LruCache<String,Bitmap> cache;
    public ImageLoader(){
        // maxMemory is the heap limit in bytes, and a quarter of it becomes the cache budget; for
        // example, a 256 MB heap gives 64 MB. How each entry counts against that budget is decided
        // by BitmapLruCache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 4;
        cache = new BitmapLruCache(this,cacheSize);
    }
    /**
     * Opens a default GET connection and decodes the body while it streams. Returns null when the
     * URL is malformed, the request fails, or BitmapFactory cannot decode the data, so callers
     * must check for null.
     */
    private Bitmap downloadBitmap(String imageUrl){
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(imageUrl);
            conn = (HttpURLConnection) url.openConnection();
             inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(conn != null){
                conn.disconnect();
            }
            if(inputStream != null){
                try {
                    inputStream.close();
                }catch (Exception e){
                }
            }
        }
        return bitmap;
    }


    private void  cacheBitmap(String url,Bitmap bitmap){
        // Keeps the first bitmap stored for a URL, so a second download of the same URL, as when
        // two misses race, does not replace it.
        if(cache.get(url) == null){
            cache.put(url,bitmap);
        }
    }

    /**
     * Holds the target view and URL so the result can be checked against the view's current tag
     * when it arrives.
     */
    class BitmapTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        private String url;

        public BitmapTask(ImageView imageView,String url) {
            this.imageView = imageView;
            this.url = url;
        }

        /**
         * Runs off the UI thread through doInBackground. Only a non-null bitmap is cached, because
         * LruCache rejects null values.
         */
        protected Bitmap loadBitmap(String... params) {
            Bitmap bitmap = downloadBitmap(params[0]);
            if(bitmap != null){
                cacheBitmap(params[0],bitmap);
            }
            return bitmap;
        }
        protected void showBitmap(Bitmap result) {
            super.onPostExecute(result);
            // The view may have been reused for another URL during the download, and comparing its
            // tag drops results that no longer match. A null result with a matching tag clears the
            // image.
            if(imageView.getTag().equals(url)){
                imageView.setImageBitmap(result);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

    }


    public void display(ImageView imageView,String imageUrl){
        // A lookup also moves the entry to most recently used in the LRU order.
        Bitmap bitmap = cache.get(imageUrl);
        if(bitmap == null){
            BitmapTask task = new BitmapTask(imageView,imageUrl);
            task.execute(imageUrl);
        }else{
            imageView.setImageBitmap(bitmap);
        }
    }


}
