/*
 * Load-more row for the free area: a fixed-height vertical strip that shows the bound templet's
 * title. Tapping the title asks FreeAreaPresenter to run that templet's action.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

/**
 * 限时免费---加载更多
 *
 */
public class FreeLoadMoreView extends LinearLayout {

    private Context context;
    private TextView titleView;
    private TempletInfo templet;
    private long lastClickTime = 0L;
    private FreeAreaPresenter templetPresenter;

    public FreeLoadMoreView(Context context, FreeAreaPresenter templetPresenter) {
        super(context);
        // Assigned before initViews, because both the height conversion and the inflater use this
        // field.
        this.context = context;
        this.templetPresenter = templetPresenter;
        initViews();
        initPlaceholder();
        initClickListener();
    }

    private void initClickListener() {
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The window runs 500 ms from the last accepted tap. It restarts even when no
                // templet is bound, so a tap before bindData also blocks the next 500 ms.
                if ((currentTime - lastClickTime) > 500L) {
                    if (templet != null) {
                        templetPresenter.openTempletAction(templet.action, templet.title);
                    }
                    lastClickTime = currentTime;
                }
            }
        });
    }

    private void initPlaceholder() {
    }

    private void initViews() {
        int parentHeight = DensityUtils.dip2px(context, 44);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentHeight);
        this.setLayoutParams(ll);
        this.setOrientation(VERTICAL);


        View view = LayoutInflater.from(context).inflate(R.layout.view_free_loadmore, this);
        titleView = view.findViewById(R.id.tv_loadmore_title);
    }

    public void bindData(TempletInfo templetInfo) {
        // A null templet is ignored and leaves the previous title and action in place.
        if (templetInfo != null) {
            this.templet = templetInfo;
            titleView.setText(templetInfo.title);
        }
    }

}
