/*
 * Thin wrappers over android.util.Log that log everything under the one tag "ALog". debug and
 * logObject both log String.valueOf(msg) at debug level, so a null prints as "null".
 */
package com.tormedex.lib.utils;

import android.util.Log;

/**
 * The app's logger.
 */
public class ALog {

    private static final String TAG = "ALog";

    public static void printStackTrace(Throwable e) {
        // The message is empty; the throwable's stack trace carries the content.
        Log.e(TAG, "", e);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logObject(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
