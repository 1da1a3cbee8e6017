package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * The right book of a pair, in words: title, author and introduction; a tap opens the book.
 */
public class PairRightView extends LinearLayout {

    private final TextView titleView;
    private final TextView authorView;
    private final TextView introView;
    private SubTempletInfo item;

    public PairRightView(Context context, final TempletPresenter presenter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_pair_right, this);
        titleView = (TextView) findViewById(R.id.textview_title);
        authorView = (TextView) findViewById(R.id.textview_author);
        introView = (TextView) findViewById(R.id.textview_intro);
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
            authorView.setText(item.author);
            introView.setText(item.desc);
        }
    }
}
