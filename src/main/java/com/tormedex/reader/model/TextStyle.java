package com.tormedex.reader.model;

/**
 * Sizes and spacing of the page's text, in pixels; indent in character widths.
 */
public class TextStyle {

    public float bodyTextSize;
    public float titleTextSize;
    public float lineSpacing;
    public float charSpacing;
    public float paragraphSpacing;
    public float indent = 2;

    public String getKey() {
        // Floats print as "18.0", so two styles share a key only when all six values match.
        return bodyTextSize + "-" + titleTextSize + "-" + lineSpacing + "-" + charSpacing + "-" + paragraphSpacing + "-" + indent;
    }
}
