package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that scrolls only when asked to (inside a scrolling page it does not).
 */
public class SelfAdapterLinearLayoutManager extends LinearLayoutManager {

    private final boolean scrollable;

    public SelfAdapterLinearLayoutManager(Context context, boolean scrollable) {
        super(context);
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable && super.canScrollVertically();
    }
}
