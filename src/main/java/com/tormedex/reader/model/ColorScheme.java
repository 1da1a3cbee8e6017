package com.tormedex.reader.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The page's colours; no background picture (getBackground gives null, so the colour is used).
 */
public class ColorScheme {

    public int backgroundColor;
    public int titleColor;
    public int textColor;
    public int headerColor;
    public int footerColor;

    public String getKey() {
        // Only the background and text colours make the key, so schemes that differ only in title,
        // header or footer colour share it.
        return Integer.toHexString(backgroundColor) + "-" + Integer.toHexString(textColor);
    }

    public Bitmap getBackground(Context context, int width, int height) {
        return null;
    }
}
