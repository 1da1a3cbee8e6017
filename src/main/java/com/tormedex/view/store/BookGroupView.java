/*
 * Shows the label of a section's action, with or without its icon. A tap logs the click with the
 * order limit and position last given to setData, then asks the presenter to open a tab named by
 * the section's title, its action's data id and its tab id.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * A section's "more" button: its action's label, with an icon or not; a tap logs it and opens the
 * tab the section names.
 */
public class BookGroupView extends LinearLayout {

    private final View iconView;
    private final TextView moreView;
    private TempletInfo templet;
    private int orderLimit;
    private int position;

    public BookGroupView(Context context, final TempletPresenter presenter) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_more, this);
        iconView = findViewById(R.id.imageview);
        moreView = (TextView) findViewById(R.id.textview_more);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads templet and its action, so setData must have run before the first
                // tap.
                presenter.logClick(orderLimit, position, templet, "");
                presenter.openTab(templet.title, templet.action.data_id, templet.tab_id);
            }
        });
    }

    /**
     * orderLimit and position are only kept for the click log; showIcon only toggles the icon
     * view.
     */
    public void setData(boolean showIcon, TempletInfo templet, int orderLimit, int position) {
        this.templet = templet;
        this.orderLimit = orderLimit;
        this.position = position;
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
        moreView.setText(templet.action.title);
    }
}
