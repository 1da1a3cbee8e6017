package com.tormedex.utils;

import android.content.Context;

import statistics.EventTracker;

public class AnalyticsUtils {

    /**
     * An event of a page with a value.
     */
    public static void onEventValue(Context context, String page, String event, long value) {
        EventTracker.getInstance().logEvent(page, event, null, null, String.valueOf(value));
    }

    public static void onEvent(Context context, String event) {
        EventTracker.getInstance().track(event, null, null);
    }
}
