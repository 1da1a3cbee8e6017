/*
 * Shows a horizontally scrolling list of items from a TempletInfo, backed by a PhbAdapter built
 * with a TempletPresenter. The two-argument constructor inflates the layout and sets up the
 * RecyclerView with a horizontal layout manager, its own view pool and item spacing, then attaches
 * the adapter. setData passes the item list and its parent object to the adapter and scrolls back
 * to the start.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tormedex.AppContext2;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import presenter.TempletPresenter;

import java.util.ArrayList;

/**
 * 排行榜控件
 */
public class PhbView extends LinearLayout {

    private Context context;
    private TempletPresenter templetPresenter;
    private PhbAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Builds an empty view: recyclerView and adapter stay null, so setData needs the presenter
     * constructor.
     */
    public PhbView(Context context) {
        super(context);
    }

    public PhbView(Context context, TempletPresenter templetPresenter) {
        this(context);
        this.context = context;
        this.templetPresenter = templetPresenter;
        initView(context);
        initAdapter();
    }

    private void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.color.color_fff8f8f8);
        View view = LayoutInflater.from(context).inflate(R.layout.view_rank, this);
        recyclerView = view.findViewById(R.id.ll_content_layout);

        CustomManager customManager = new CustomManager(this.context);
        // Set on the manager before it is attached to the RecyclerView.
        customManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // In this pool, view type 26 keeps at most 2 recycled views; other types keep the default
        // limit.
        recycledViewPool.setMaxRecycledViews(26, 2);

        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setLayoutManager(customManager);
        // Spacing is 15dp in pixels, using the application context for density.
        int padding = DensityUtils.dip2px(AppContext2.getContext(), 15);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
    }

    /**
     * 初始化数据
     */
    private void initAdapter() {
        adapter = new PhbAdapter(templetPresenter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 数据
     *
     * @param templet 数据对象
     */
    public void setData(TempletInfo templet) {
        // A null templet is ignored, and the current items stay.
        if (templet != null) {
            ArrayList<SubTempletInfo> items = templet.items;
            adapter.setData(items, templet);
            // Resets the scroll to the first item, so a view reused for new data doesn't keep the
            // old offset.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 子项间隔
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the space on its left and the last item also on its right, so both
            // ends of the row have the same margin. With 3 items and space 15, the left/right
            // offsets are 15/0, 15/0 and 15/15.
            int lastIndex = state.getItemCount() - 1;
            int position = parent.getChildAdapterPosition(view);

            // Views being removed can report NO_POSITION, and they get no offset.
            if (position != RecyclerView.NO_POSITION) {
                if (position == lastIndex) {
                    outRect.set(space, 0, space, 0);
                } else {
                    outRect.set(space, 0, 0, 0);
                }
            }
        }
    }

    /**
     * A horizontal linear layout manager that reports no vertical scrolling, so the list never
     * scrolls vertically itself.
     */
    public class CustomManager extends LinearLayoutManager {

        public CustomManager(Context context) {
            super(context);
        }

        /**
         * Overrides canScrollVertically() to always return false.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
