package com.tormedex.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * The note under a paged list once it has no more to load.
 */
public class LoadingFooterView extends TextView {

    public LoadingFooterView(Context context) {
        super(context);
        // 12dp in pixels for this screen. For example, density 3 gives 36px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xff999999);
        setText(R.string.str_no_more);
    }
}
