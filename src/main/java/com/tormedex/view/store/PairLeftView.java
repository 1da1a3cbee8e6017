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
 * The left book of a pair: a large cover and its title; a tap opens the book.
 */
public class PairLeftView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private SubTempletInfo item;

    public PairLeftView(Context context, final TempletPresenter presenter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_pair_left, this);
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

    public void setData(SubTempletInfo item) {
        this.item = item;
        setVisibility(item == null ? INVISIBLE : VISIBLE);
        if (item != null) {
            titleView.setText(item.title);
            BookView.loadCover(imageView, item);
        }
    }
}
