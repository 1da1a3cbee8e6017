/*
 * Inflates the title bar's layout into itself and fills the title and the optional right text from
 * the layout's attributes in the constructor. Each setter later reaches the same child views by
 * id. The back control keeps the layout's own visibility until setLeftClickListener makes it
 * visible.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * A screen's title bar: a back control on the left once it has a listener, the title (android:text)
 * beside it, and on the right an operation shown when the layout names its text (rightText).
 */
public class DianZhongCommonTitle extends LinearLayout {

    public DianZhongCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this);
        // The returned array follows this attribute list's order: index 0 is android:text and
        // index 1 is rightText.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, R.attr.rightText});
        ((TextView) findViewById(R.id.textview_title)).setText(a.getText(0));
        // Without rightText the right view keeps the visibility the layout gives it.
        if (a.getText(1) != null) {
            TextView right = (TextView) findViewById(R.id.textview_right);
            right.setText(a.getText(1));
            right.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.textview_title)).setText(title);
    }

    public void setLeftClickListener(OnClickListener listener) {
        findViewById(R.id.textview_back).setOnClickListener(listener);
        findViewById(R.id.textview_back).setVisibility(VISIBLE);
    }

    public void setRightClickListener(OnClickListener listener) {
        findViewById(R.id.textview_right).setOnClickListener(listener);
    }

    /**
     * Sets the text and shows the view through the one-argument form, then colours it.
     */
    public void setRightOperTitle(String text, int color) {
        setRightOperTitle(text);
        ((TextView) findViewById(R.id.textview_right)).setTextColor(color);
    }

    public void setRightOperTitle(String text) {
        TextView right = (TextView) findViewById(R.id.textview_right);
        right.setText(text);
        right.setVisibility(VISIBLE);
    }
}
