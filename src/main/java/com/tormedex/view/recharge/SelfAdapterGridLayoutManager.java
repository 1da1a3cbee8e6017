package com.tormedex.view.recharge;

import android.content.Context;
import android.view.View;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that scrolls only when asked to; one that does not is as tall as its items.
 */
public class SelfAdapterGridLayoutManager extends GridLayoutManager {

    /**
     * Fixed when the manager is built; switching it takes a new manager.
     */
    private final boolean scrollable;

    public SelfAdapterGridLayoutManager(Context context, int spanCount, boolean scrollable) {
        super(context, spanCount);
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both this flag and the grid's own ability to scroll. Setting
        // the flag never forces scrolling on.
        return scrollable && super.canScrollVertically();
    }

    /**
     * Measured without a height limit (inside a scrolling page), a list that does not scroll lays
     * out all its items: the height's size hint is not taken as the space to fill.
     */
    @Override
    public int getHeight() {
        return !scrollable && getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
