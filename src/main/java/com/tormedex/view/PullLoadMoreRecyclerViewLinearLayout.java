/*
 * Wraps a RecyclerView in a SwipeRefreshLayout that takes the height this vertical layout has
 * left, with headers above and footers below. A pull calls the listener's onRefresh. A scroll that
 * brings the last adapter item into view calls onLoadMore, but only while hasMore is set and no
 * refresh or load is under way. Both paths share the loading flag, which only
 * setPullLoadMoreCompleted clears, so the caller must call it after each refresh or load or no
 * further load more starts.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list with pull to refresh, and load more when scrolled to its end while more is to come; header
 * views stand above it.
 */
public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private OnPullLoadMoreListener listener;
    private boolean hasMore;
    private boolean loading;

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);
        // Height 0 with weight 1 lets the refresh layout take the space headers and footers leave.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking the refresh as loading stops a scroll from starting load more while it
                // runs.
                loading = true;
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Runs on every scroll event; the loading flag keeps repeated events at the end
                // from calling onLoadMore twice in one load.
                if (!loading && hasMore && listener != null && getLastItemShow()) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setItemDivider(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * A view under the list, such as a note that no more is to come.
     */
    public void addFooterView(View footer) {
        setOrientation(VERTICAL);
        refreshLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
    }

    public void removeFooterView(View footer) {
        removeView(footer);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh or load under way.
     */
    public void setPullLoadMoreCompleted() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public boolean getFirstItemIsShow() {
        return recyclerView.getChildCount() == 0 || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0;
    }

    public boolean getLastItemShow() {
        int count = recyclerView.getChildCount();
        // With 20 items, a last attached child at adapter position 19 gives true; no attached
        // children gives false.
        return count > 0 && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1)) == recyclerView.getAdapter().getItemCount() - 1;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addHeaderView(View header) {
        // Inserted just before the last child, which without footers is the refresh layout, so
        // headers stack above the list in the order added.
        addView(header, getChildCount() - 1);
    }

    /**
     * Removes the header views.
     */
    public void reset() {
        while (getChildCount() > 1) {
            removeViewAt(0);
        }
    }

    /**
     * How many screens down the list is scrolled.
     */
    public int getCurrentScreenIndex() {
        // Integer division: an offset of 2500 px in a view 1000 px tall gives screen 2; before
        // layout the height is 0 and the index is 0.
        return getHeight() > 0 ? recyclerView.computeVerticalScrollOffset() / getHeight() : 0;
    }
}
