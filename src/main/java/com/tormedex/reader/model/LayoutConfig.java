/*
 * Scales fixed dp values by the display density once, in the constructor; the width and height
 * passed in are not read, so every page size gets the same values. The fields are public and not
 * final, so callers can change them afterwards.
 */
package com.tormedex.reader.model;

import android.content.Context;

/**
 * Margins and the header and footer's sizes of a page of the given size, in pixels from dp.
 */
public class LayoutConfig {

    public float marginLeft, marginTop, marginRight, marginBottom;
    public float headerTextSize, footerTextSize;
    public float dividerHeight, dividerSpacing, underlineHeight;
    public float headerY, footerMargin;
    public float batteryWidth, batteryHeight, batteryStroke, batteryGap, batteryPadding;
    public int underlineColor = 0xFF1E90FF;
    public boolean headerAlignTop = true;

    public LayoutConfig(Context context, int width, int height) {
        // Pixels per dp: with density 2, the 16dp side margins become 32 pixels and the 36dp top
        // and bottom margins become 72.
        float d = context.getResources().getDisplayMetrics().density;
        marginLeft = marginRight = 16 * d;
        marginTop = marginBottom = 36 * d;
        headerTextSize = footerTextSize = 12 * d;
        dividerHeight = d;
        dividerSpacing = 12 * d;
        underlineHeight = 2 * d;
        headerY = 24 * d;
        footerMargin = 12 * d;
        batteryWidth = 20 * d;
        batteryHeight = 10 * d;
        batteryStroke = d;
        batteryGap = 2 * d;
        batteryPadding = d;
    }
}
