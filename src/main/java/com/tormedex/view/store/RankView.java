/*
 * Rebuilds the rank list on each setData. It clears the rows, then inflates one row per item of
 * the section holding the number, the title and the item's action label, left empty when the item
 * has no action. Each row's click logs itself and opens the book through the presenter set at
 * construction.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * A rank list: the section's title, then a numbered row for each book, with its action's label (such as
 * a claim's state); a tap on a row opens the book.
 */
public class RankView extends LinearLayout {

    private final TempletPresenter presenter;
    private final TextView titleView;
    private final ViewGroup listView;

    public RankView(Context context, TempletPresenter presenter) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.presenter = presenter;
        LayoutInflater.from(context).inflate(R.layout.view_store_rank, this);
        titleView = (TextView) findViewById(R.id.textview_title);
        listView = (ViewGroup) findViewById(R.id.ll_content_layout);
    }

    public void setData(final TempletInfo templet) {
        titleView.setText(templet.title);
        // Clearing first keeps rows from an earlier section from piling up when the view is
        // reused.
        listView.removeAllViews();
        for (int i = 0; i < templet.items.size(); i++) {
            final SubTempletInfo item = templet.items.get(i);
            // Copied into a final local so each row's click keeps its own index; the first row
            // logs position 0, though it shows "1. ".
            final int position = i;
            // Inflating with the list as parent, without attaching, applies the row's layout
            // params; addView attaches the row afterwards.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_store_rank, listView, false);
            ((TextView) row.findViewById(R.id.textview_title)).setText((i + 1) + ". " + item.title);
            ((TextView) row.findViewById(R.id.textview_more)).setText(item.action == null ? null : item.action.title);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.logItemClick(position, 1003, templet, item.id);
                    presenter.openBook(item.id);
                }
            });
            listView.addView(row);
        }
    }
}
