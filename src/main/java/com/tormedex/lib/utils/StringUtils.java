package com.tormedex.lib.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True when any of the texts is null or empty.
     */
    public static boolean isEmpty(CharSequence... texts) {
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
