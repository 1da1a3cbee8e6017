/*
 * Shows one line of text for the page state passed to setState.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.view.PageView.PageState;

/**
 * Says what the page is doing: loading, empty or failed.
 */
public class StateView extends LinearLayout {

    private final TextView textView;

    public StateView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_state, this);
        textView = (TextView) findViewById(R.id.textview);
    }

    public void setState(PageState state) {
        // Empty and Error get their own strings; every other state, loading included, shows the
        // loading text.
        textView.setText(state == PageState.Empty ? R.string.string_store_empty
                : state == PageState.Error ? R.string.request_data_failed : R.string.store_state_loading);
    }
}
