/*
 * Inflates the ticket layout at full width and shows a section's title on it; setData changes only
 * that title.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.TempletInfo;

/**
 * A ticket of the store's offer: its title.
 */
public class TicketView extends LinearLayout {

    private final TextView titleView;

    public TicketView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_ticket, this);
        titleView = (TextView) findViewById(R.id.textview_title);
    }

    public void setData(TempletInfo templet) {
        // Only the title is read from the section; its items are not shown.
        titleView.setText(templet.title);
    }
}
