package com.tormedex.utils;

import android.content.Context;

/**
 * Version names: compares them (such as "6.0.2.1") by their leading numeric parts, and reads the app's own.
 */
public class AppVersionUtil {

    /**
     * 1 when a is newer than b, -1 when older, 0 when their first parts are equal; a part that is
     * not a number counts as 0.
     */
    public static int compare(String a, String b, int parts) {
        // split takes a regex, so the dot is escaped.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < parts; i++) {
            // Parts compare as numbers: compare("6.0.10", "6.0.2", 3) gives 1, where text order
            // would give the opposite.
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // A missing part counts as 0, so "6.0" equals "6.0.0".
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The app's version name, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, including a missing package, gives "".
            return "";
        }
    }
}
