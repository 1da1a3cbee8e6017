/*
 * Gives the current device time as "yyyy-MM-dd HH:mm:ss". Locale.US keeps the digits ASCII
 * whatever the device's language.
 */
package com.tormedex.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getCurrentTime() {
        // Makes a new formatter on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
