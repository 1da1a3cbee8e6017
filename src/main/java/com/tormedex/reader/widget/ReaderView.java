package com.tormedex.reader.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The reader's page body: the chapter's text in a scrolling text view, to which the reader's
 * settings (size, spacing, colours) apply.
 */
public class ReaderView extends TextView {

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This lets the text scroll by touch when it is longer than the view.
        setMovementMethod(new ScrollingMovementMethod());
    }
}
