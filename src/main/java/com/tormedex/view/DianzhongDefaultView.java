/*
 * Lays out its children vertically and centred on a white background, then inflates the image,
 * message and action button into itself. Each setter reaches one of those views by id.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * The default view of a page with nothing to show: an image, a message and an action button.
 */
public class DianzhongDefaultView extends LinearLayout {

    public DianzhongDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(context).inflate(R.layout.view_default, this);
    }

    /**
     * The listener goes to the action button alone.
     */
    public void setOperClickListener(OnClickListener listener) {
        findViewById(R.id.textview_oper).setOnClickListener(listener);
    }

    public void setImageviewMark(int resId) {
        ((ImageView) findViewById(R.id.imageview_mark)).setImageResource(resId);
    }

    public void settextViewTitle(String title) {
        ((TextView) findViewById(R.id.textview_title)).setText(title);
    }

    public void setTextviewOper(String text) {
        ((TextView) findViewById(R.id.textview_oper)).setText(text);
    }

    /**
     * The action button's visibility (View.VISIBLE, View.GONE).
     */
    public void setOprateTypeState(int visibility) {
        // View.GONE also frees the button's space in the layout, while View.INVISIBLE keeps it.
        findViewById(R.id.textview_oper).setVisibility(visibility);
    }
}
