package com.tormedex.utils;

import android.widget.TextView;

import java.util.List;

public class TabLayoutUtils {

    /**
     * The side padding of a tab strip whose tabs show the titles in the text view's style, gap apart:
     * the strip is centred in the width less the reserved part when it fits, and minPadding otherwise.
     */
    public static int getTabPadding(List<String> titles, TextView textView, int gap, int minPadding, int width, int reserved) {
        int total = 0;
        for (String title : titles) {
            total += (int) textView.getPaint().measureText(title == null ? "" : title) + gap;
        }
        // The loop adds one gap per title, so one is taken back: n titles have n-1 gaps between
        // them. For example, widths 100 and 120 with gap 20 give a 240-wide strip.
        int free = width - reserved - (total - gap);
        return Math.max(minPadding, free / 2);
    }
}
