/*
 * Inflates the store's title layout and shows an item's title in it; each setData call replaces
 * the text.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

/**
 * A bottom row: the item's title.
 */
public class BottomView extends LinearLayout {

    private final TextView titleView;

    public BottomView(Context context) {
        super(context);
        // This is the same layout that SectionTitleView and TitleView use, read through the same
        // title id.
        LayoutInflater.from(context).inflate(R.layout.view_store_title, this);
        titleView = (TextView) findViewById(R.id.textview_title);
    }

    public void setData(SubTempletInfo item) {
        titleView.setText(item.title);
    }
}
