package com.lanvedex.androidapp;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The memory cache of VolleyImageWrapper's image loader: decoded bitmaps by request key, the least
 * recently used dropped first once their bytes pass an eighth of the heap available to the app.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /** @param maxSizeKb the cache size in kilobytes */
    public BitmapLruCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
