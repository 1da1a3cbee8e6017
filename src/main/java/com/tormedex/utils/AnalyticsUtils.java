package com.tormedex.utils;

import android.content.Context;

import statistics.EventTracker;

public class AnalyticsUtils {

    public static void onEvent(Context context, String event) {
        EventTracker.getInstance().track(event, null, null);
    }
}
