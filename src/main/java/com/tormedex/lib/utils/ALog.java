package com.tormedex.lib.utils;

import android.util.Log;

/**
 * The app's logger; the one-letter names are what its callers use.
 */
public class ALog {

    private static final String TAG = "ALog";

    public static void a(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void h(String msg) {
        Log.i(TAG, msg);
    }

    public static void j(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void b(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void c(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void k(String msg) {
        Log.d(TAG, msg);
    }

    public static void logObject(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Exception e) {
        Log.e(TAG, "", e);
    }
}
