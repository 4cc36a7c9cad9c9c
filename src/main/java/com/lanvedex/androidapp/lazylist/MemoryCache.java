/*
 * In-memory bitmap cache of the lazy list's ImageLoader, keyed by image URL. Entries are held
 * softly so the system can reclaim them under memory pressure; clear() drops them all.
 */
package com.lanvedex.androidapp.lazylist;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

    private final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public void clear() {
        cache.clear();
    }
}
