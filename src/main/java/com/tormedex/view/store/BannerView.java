/*
 * Shows one store section as a banner: the title, where the layout has a title view, and the cover
 * of the section's first item. A tap logs a click on item 0 and opens that first book through the
 * presenter given at construction. The protected constructor lets a subclass inflate another
 * layout into the same behaviour.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * A banner: the first item's cover under the section's title; a tap opens that book.
 */
public class BannerView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private TempletInfo templet;

    public BannerView(Context context, TempletPresenter presenter) {
        this(context, presenter, R.layout.view_store_banner);
    }

    protected BannerView(Context context, final TempletPresenter presenter, int layout) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layout, this);
        imageView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing before setData has given a section, or when the section has
                // no items.
                if (templet != null && !templet.items.isEmpty()) {
                    presenter.logItemClick(0, 1003, templet, templet.items.get(0).id);
                    presenter.openBook(templet.items.get(0).id);
                }
            }
        });
    }

    public void setData(TempletInfo templet) {
        this.templet = templet;
        // A null section is still stored, so later taps do nothing, while the shown title and
        // cover stay as they were.
        if (templet == null) {
            return;
        }
        // findViewById leaves titleView null when the layout passed in has no title view, so the
        // title is skipped then.
        if (titleView != null) {
            titleView.setText(templet.title);
        }
        SubTempletInfo first = templet.items.isEmpty() ? null : templet.items.get(0);
        if (first != null) {
            BookView.loadCover(imageView, first);
        }
    }
}
