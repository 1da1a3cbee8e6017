package com.tormedex.utils;

import java.util.HashMap;

import statistics.EventTracker;

/**
 * Records where books and their openings came from, through the analytics.
 */
public class BookSourceUtils {

    public static void recordEvent(String source, HashMap<String, String> params, String extra) {
        // The source is the event name; params and extra go to the tracker unchanged.
        EventTracker.getInstance().track(source, params, extra);
    }
}
