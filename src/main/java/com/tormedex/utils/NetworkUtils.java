package com.tormedex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting counts as not available.
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "none".
     */
    public static String getApnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a missing active network gives "none"; one still connecting reports its type.
        return info == null ? "none" : info.getTypeName();
    }

    /**
     * The same as isNetworkAvailable, under the name some callers use.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The upgrade's apk, where its download saves it.
     */
    public static File getUpgradeApk(Context context) {
        // The app's own external files folder, so the apk is written and read at the same path.
        return new File(context.getExternalFilesDir(null), "upgrade.apk");
    }

    public static boolean isUpgradeApkDownloaded(Context context) {
        // True once a file exists at that path; a folder of that name gives false.
        return getUpgradeApk(context).isFile();
    }
}
