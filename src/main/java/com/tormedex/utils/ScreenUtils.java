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
}
