package com.tormedex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;

import com.tormedex.AppContext2;

import java.io.File;

public class DeviceUtils {

    /**
     * True on a large or larger screen.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, so both large and xlarge count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The Android release as a number, major.minor: "8.1.0" gives 8.1.
     */
    public static double getVersion() {
        // Keeps the leading major[.minor]: "9" gives 9.0, and "8.1.0" gives 8.1.
        return Double.parseDouble(Build.VERSION.RELEASE.replaceAll("^(\\d+(\\.\\d+)?).*$", "$1"));
    }

    /**
     * True when the screen has a notch (a notch size is known).
     */
    public static boolean isNotchScreen() {
        return ScreenUtils.getScreenSize() != null;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The UI style setting ("style1" the default, "style2", "style3", "style4"); hosts pick their
     * layout variant by it.
     */
    public static String getUiStyle() {
        // "style1" when the setting is absent.
        return UserPrefs.getInstance(AppContext2.getContext()).getString("dz.sp.ui.style", "style1");
    }

    /**
     * True while external storage is mounted and the install marker is not on it yet.
     */
    public static boolean shouldCreateMarker() {
        // Unmounted storage gives false, so no marker is attempted then.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && !new File(Environment.getExternalStorageDirectory(), ".ishugui/empty.system").exists();
    }
}
