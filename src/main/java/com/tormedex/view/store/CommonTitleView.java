/*
 * Builds a full-width title row from an inflated layout, with setters for its title text and for a
 * separate "more" area whose text, visibility and click listener callers control. The constructor
 * inflates the layout into this view first, and every setter relies on the views found there.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

/**
 * 通用标题控件
 */
public class CommonTitleView extends RelativeLayout {

    private TextView titleView;
    private RelativeLayout moreView;
    private TextView moreTextView;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListener();
    }

    private void initListener() {

    }

    private void initData() {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMoreViewVisible(int visible) {
        moreView.setVisibility(visible);
    }

    /**
     * Horizontal padding is 15dp, converted to pixels for the current screen density; vertical
     * padding is zero.
     */
    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // returned view is this view and the lookups below search its own subtree.
        View view = inflater.inflate(R.layout.view_sj0_title, this);

        titleView = view.findViewById(R.id.textview_title);
        moreTextView = view.findViewById(R.id.textview_more);
        moreView = view.findViewById(R.id.rl_title);
    }

    public void setMoreClickListener(OnClickListener onClickListener) {
        moreView.setOnClickListener(onClickListener);
    }

    public void setTextMoreContent(String title) {
        moreTextView.setText(title);
    }

    /**
     * Has the same effect as setMoreViewVisible; both take View.VISIBLE, INVISIBLE or GONE.
     */
    public void setMoreVisible(int visible) {
        moreView.setVisibility(visible);
    }
}
