/*
 * A full-width, content-height view that inflates the store's title layout and shows whatever text
 * setTitle passes.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * The title over a section's books.
 */
public class SectionTitleView extends LinearLayout {

    private final TextView titleView;

    public SectionTitleView(Context context) {
        super(context);
        // Set here so a parent adding this view in code gets full width and wrapped height without
        // passing its own params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_title, this);
        titleView = (TextView) findViewById(R.id.textview_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
