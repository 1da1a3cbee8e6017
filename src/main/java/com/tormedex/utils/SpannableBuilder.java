package com.tormedex.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text built in parts, some of them in their own colour or size.
 */
public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder(String text) {
        super(text);
    }

    /**
     * Returns this type, so appendColor and appendSuffix calls can follow without a cast.
     */
    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpannableBuilder appendColor(String text, int color) {
        return appendSpan(text, new ForegroundColorSpan(color));
    }

    /**
     * Appends the text in the size given in dp.
     */
    public SpannableBuilder appendSuffix(String text, int sizeDp) {
        // true makes sizeDp count in dp, not pixels.
        return appendSpan(text, new AbsoluteSizeSpan(sizeDp, true));
    }

    private SpannableBuilder appendSpan(String text, Object span) {
        // The span covers only the appended text, from the old length to the new one. A null text
        // adds a zero-length span.
        int start = length();
        super.append(text == null ? "" : text);
        // Exclusive at both ends, so text appended later takes no colour or size from it.
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
