package com.tormedex.utils;

import android.content.Context;

import com.tormedex.AppContext2;

public class PushUtils {

    /**
     * True while one of the app's screens is in view.
     */
    public static boolean isAppForeground(Context context) {
        return ((AppContext2) context.getApplicationContext()).startedActivities > 0;
    }
}
