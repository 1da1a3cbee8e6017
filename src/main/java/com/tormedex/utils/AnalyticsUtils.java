package com.tormedex.utils;

import android.content.Context;

import java.util.HashMap;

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

    /**
     * An event with a name and a value (a count or an amount).
     */
    public static void onEvent(Context context, String event, String name, long value) {
        EventTracker.getInstance().track(event, null, name + "=" + value);
    }

    public static void onEventCount(Context context, String event, String label, int count) {
        EventTracker.getInstance().track(event, null, label + ":" + count);
    }

    public static void onEventMap(Context context, String event, HashMap<String, String> map, int count) {
        EventTracker.getInstance().track(event, map, String.valueOf(count));
    }
}
