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
 * A cell of the two-column list: title and author; a tap opens the book. No item leaves the cell
 * empty.
 */
public class ListItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView authorView;
    private SubTempletInfo item;

    public ListItemView(Context context, final TempletPresenter presenter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_list_item, this);
        titleView = (TextView) findViewById(R.id.textview_title);
        authorView = (TextView) findViewById(R.id.textview_author);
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
            authorView.setText(item.author);
        }
    }
}
