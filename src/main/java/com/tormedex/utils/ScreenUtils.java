package com.tormedex.utils;

import android.content.Context;
import android.os.Build;

public class ScreenUtils {

    /**
     * The package the app runs under.
     */
    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen's width in pixels when held in landscape: its longer side.
     */
    public static String getLandscapeWidth(Context context) {
        return String.valueOf(Math.max(getScreenWidth(context), context.getResources().getDisplayMetrics().heightPixels));
    }
}
