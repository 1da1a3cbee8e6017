package com.tormedex.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The package the app runs under.
     */
    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }
}
