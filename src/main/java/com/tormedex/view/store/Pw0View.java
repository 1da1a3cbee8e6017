/*
 * A full-width container that inflates a layout holding one text view and, through setData, shows
 * a TempletInfo's title in it.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.Store.TempletInfo;
import com.qmmfxs.R;

public class Pw0View extends LinearLayout {


    private TextView titleView;

    public Pw0View(Context context) {
        this(context, null);
    }

    public Pw0View(Context context, AttributeSet attrs) {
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
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_pw0, this);
        // This is the only reference kept, and setData depends on this lookup finding the view.
        titleView = view.findViewById(R.id.textview_pw0);
    }

    /**
     * 设置标题
     *
     * @param templet TempletInfo
     */
    public void setData(TempletInfo templet) {
        // templet must be non-null; a null title shows as empty text.
        titleView.setText(templet.title);
    }

}
