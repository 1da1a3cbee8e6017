/*
 * Shows a section's title, and hides the change button on each setData. setClickListener shows the
 * button again and gives it the listener, so it must follow setData for the button to stay
 * visible.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.TempletInfo;

/**
 * A section's header: its title, and "change a batch" once it has a listener.
 */
public class HeaderView extends LinearLayout {

    private final TextView titleView;
    private final TextView changeView;

    public HeaderView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_header, this);
        titleView = (TextView) findViewById(R.id.textview_title);
        changeView = (TextView) findViewById(R.id.textview_more);
    }

    public void setData(TempletInfo templet) {
        titleView.setText(templet.title);
        // Hidden on every bind, so a reused header does not keep showing an earlier section's
        // button.
        changeView.setVisibility(GONE);
    }

    public void setClickListener(OnClickListener listener) {
        changeView.setVisibility(VISIBLE);
        changeView.setOnClickListener(listener);
    }
}
