/*
 * Shows a section's title in the store's title layout at full width and wrapped height. It takes
 * the presenter in its constructor, but has no click handling of its own.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * A title section: the section's title.
 */
public class TitleView extends LinearLayout {

    private final TextView titleView;

    public TitleView(Context context, TempletPresenter presenter) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_title, this);
        titleView = (TextView) findViewById(R.id.textview_title);
    }

    /**
     * Each call replaces the text; nothing else of the section is read.
     */
    public void setData(TempletInfo templet) {
        titleView.setText(templet.title);
    }
}
