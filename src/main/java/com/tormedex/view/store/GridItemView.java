package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * A cell of the three-book grid under the pair: cover and title; a tap opens the book. No item
 * leaves the cell empty.
 */
public class GridItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private SubTempletInfo item;

    public GridItemView(Context context, final TempletPresenter presenter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_book, this);
        imageView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    presenter.openBook(item.id);
                }
            }
        });
    }

    public void setData(SubTempletInfo item, int position) {
        this.item = item;
        setVisibility(item == null ? INVISIBLE : VISIBLE);
        if (item != null) {
            titleView.setText(item.title);
            BookView.loadCover(imageView, item);
        }
    }
}
