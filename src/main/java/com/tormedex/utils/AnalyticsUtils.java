package com.tormedex.utils;

import android.content.Context;

import statistics.EventTracker;

public class AnalyticsUtils {

    public static void onEvent(Context context, String event) {
        EventTracker.getInstance().track(event, null, null);
    }

    /**
     * An event with a name and a value (a count or an amount).
     */
    public static void onEvent(Context context, String event, String name, long value) {
        EventTracker.getInstance().track(event, null, name + "=" + value);
    }
}
