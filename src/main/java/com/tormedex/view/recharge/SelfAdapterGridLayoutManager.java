package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that scrolls only when asked to (inside a scrolling page it does not).
 */
public class SelfAdapterGridLayoutManager extends GridLayoutManager {

    private final boolean scrollable;

    public SelfAdapterGridLayoutManager(Context context, int spanCount, boolean scrollable) {
        super(context, spanCount);
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable && super.canScrollVertically();
    }
}
