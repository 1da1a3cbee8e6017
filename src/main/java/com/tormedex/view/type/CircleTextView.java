package com.tormedex.view.type;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label on a rounded background of a colour that can be set.
 */
public class CircleTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, so a density of 3 gives a 24 px radius. The drawable is kept, so
        // setColor recolours it in place.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        setBackground(background);
    }

    public void setColor(int color) {
        background.setColor(color);
    }
}
