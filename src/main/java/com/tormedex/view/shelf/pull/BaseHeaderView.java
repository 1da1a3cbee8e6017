package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Base of the shelf's header: builds itself through initView, initData and setListener, and is
 * told its visible height whenever the shelf scrolls.
 */
public abstract class BaseHeaderView extends FrameLayout {

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These run inside the base constructor, before a subclass's field initialisers and
        // constructor body. The hooks must not rely on either.
        initView();
        initData();
        setListener();
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect visible = new Rect();
                // Fires on any scroll in the view tree. A header wholly out of view reports 0.
                // update is always false from here.
                onOffsetChanged(getLocalVisibleRect(visible) ? visible.height() : 0, false);
            }
        });
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    /**
     * The header's visible height changed to offset; update is set when the shelf is reloading.
     */
    protected void onOffsetChanged(int offset, boolean update) {
    }
}
