/*
 * Horizontal, centered "more" row for the free area. The whole view is clickable and, once a
 * templet is bound, asks FreeAreaPresenter to run its action with its title. Nothing in the
 * inflated layout is filled from data; bindData only records the templet.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormedex.bean.Store.TempletInfo;
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

/**
 * 限时免费 加载更多
 *
 */
public class FreeMoreItemView extends LinearLayout {
    private Context context;
    private TempletInfo templet;
    private long lastClickTime = 0L;
    private FreeAreaPresenter templetPresenter;

    public FreeMoreItemView(Context context, FreeAreaPresenter templetPresenter) {
        super(context);
        // Assigned first, since initViews inflates through this field.
        this.context = context;
        this.templetPresenter = templetPresenter;
        initViews();
        initPlaceholder();
        initClickListener();
    }

    private void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are dropped. A tap with no templet
                // bound does nothing but still starts a new window.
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
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(ll);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_free_itemmore, this);
    }

    /**
     * A null templet is stored too, and the tap then does nothing until another templet is bound.
     */
    public void bindData(TempletInfo templet) {
        this.templet = templet;
    }

}
