package com.tormedex.reader.model;

import android.content.Context;

/**
 * The font size as the settings menu shows it: the stored pixel size in dp.
 */
public class FontSizeUtil {

    public static int getDisplaySize(Context context, int size) {
        // Example: 54 px at density 3 gives 18.
        return Math.round(size / context.getResources().getDisplayMetrics().density);
    }
}
