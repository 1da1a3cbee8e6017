package com.tormedex.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory under a key, to be shown by another screen.
 */
public class BitmapCacheUtils {

    private static final BitmapCacheUtils INSTANCE = new BitmapCacheUtils();
    /**
     * Entries are never removed here, and putting a key again replaces its bitmap. The map isn't
     * synchronized, so use it from one thread.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static BitmapCacheUtils getInstance(Context context) {
        // The context is ignored; every caller shares this one cache.
        return INSTANCE;
    }

    public Bitmap getBitmap(String key) {
        return bitmaps.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }
}
