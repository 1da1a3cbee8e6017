package com.tormedex.utils;

import android.content.Context;

import com.qmmfxs.R;
import com.tormedex.AppContext2;

/**
 * The maker's names that the app's web pages show, and whether the app is in view for a push.
 */
public class PushUtils {

    public static String getCompany(Context context) {
        return context.getString(R.string.company_name);
    }

    public static String getCompanyLong(Context context) {
        return context.getString(R.string.company_name_long);
    }

    /**
     * True while one of the app's screens is in view.
     */
    public static boolean isAppForeground(Context context) {
        // Any startedActivities count above zero counts as in view. The application object must be
        // AppContext2, or the cast throws.
        return ((AppContext2) context.getApplicationContext()).startedActivities > 0;
    }
}
