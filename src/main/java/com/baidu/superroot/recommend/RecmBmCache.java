/*
 * Holds decoded recommendation bitmaps in a process-wide, size-limited memory cache keyed by image
 * URL. Each bitmap is wrapped in a SoftReference so the garbage collector can reclaim it under
 * memory pressure. put and getBitmap are both synchronized on the single instance.
 */
package com.baidu.superroot.recommend;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

public class RecmBmCache {
    private RecmMemCache<String, SoftReference<Bitmap>> memoryCache;
    /**
     * This capacity of 30 is passed to RecmMemCache when the cache is built.
     */
    private final int BITMAP_MEM_CACHE_SIZE = 30;
    private static RecmBmCache instance;
    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour per entry.
     */
    private final int BITMAP_CACHE_TIMEOUT = 1 * 60 * 60 * 1000;
    
    private RecmBmCache() {
        memoryCache = new RecmMemCache<String, SoftReference<Bitmap>>(BITMAP_MEM_CACHE_SIZE);
    }
    
    public static synchronized RecmBmCache getInstance() {
        if(instance == null) {
            instance = new RecmBmCache();
        }
        return instance;
    }
    
    public synchronized void put(String url, Bitmap bmp) {
        // Empty URLs and null bitmaps are ignored.
        if (!TextUtils.isEmpty(url) && bmp != null) {
                memoryCache.put(url, new SoftReference<Bitmap>(bmp), BITMAP_CACHE_TIMEOUT);
        }
    }

    /**
     * Returns null for an empty URL, a missing entry, a reference already cleared by the garbage
     * collector, or a recycled bitmap.
     */
    public synchronized Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> softReference = null;
        if(TextUtils.isEmpty(url)) {
            return bitmap; 
        }

        softReference = memoryCache.get(url);
        if (softReference != null) {
            bitmap = softReference.get();
            if(bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        
        return null;
    }
}
