/*
 * A vertical container that only inflates a fixed layout into itself; it holds no state and has no
 * setters.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qmmfxs.R;

public class Pl0View extends LinearLayout {

    public Pl0View(Context context) {
        this(context, null);
    }

    public Pl0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
    }

    private void initData() {
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Full width and content height, set as RelativeLayout params before the layout is
        // inflated.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_pl0, this);
    }
}
