package com.tormedex.lib.utils;

import android.text.TextUtils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * True when any of the texts is null or empty.
     */
    public static boolean isEmpty(CharSequence... texts) {
        // With no texts the result is false.
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with its runs of white space (line breaks, full-width spaces) as one space, trimmed.
     */
    public static CharSequence formatText(String text) {
        return text == null ? "" : text.replaceAll("[\\s\u3000]+", " ").trim();
    }

    /**
     * The URL with name=value added to its query.
     */
    public static String appendUrlParam(String url, String name, String value) {
        // Example: ("x?a=1", "b", "2") gives "x?a=1&b=2".
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }
}
