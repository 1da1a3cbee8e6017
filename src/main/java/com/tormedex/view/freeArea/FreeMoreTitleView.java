/*
 * Title bar for the free area: a fixed-height RelativeLayout that inflates its own layout and
 * exposes setTitle to change its single text view; it handles no taps.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

/**
 * 限时免费 标题
 *
 */
public class FreeMoreTitleView extends RelativeLayout {

    private TextView titleView;
    private Context context;

    public FreeMoreTitleView(Context context) {
        this(context, null);
    }

    public FreeMoreTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initViews, which reads it for the height and for the inflater.
        this.context = context;
        initViews();
        initClickListener();
        initPlaceholder();
    }

    private void initViews() {
        // Fixed height from DensityUtils.dip2px(context, 48) with full parent width, set before
        // inflating.
        int parentHeight = DensityUtils.dip2px(context, 48);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentHeight);
        this.setLayoutParams(ll);


        View view = LayoutInflater.from(context).inflate(R.layout.view_free_moretitle, this);
        titleView = view.findViewById(R.id.textview_title);
    }

    private void initPlaceholder() {
    }

    private void initClickListener() {

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
