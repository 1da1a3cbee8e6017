/*
 * A centred vertical title block: it inflates a layout with a title text and a line image, and
 * setData fills the title and shows or hides the line. The three-argument constructor ignores its
 * fragment and presenter and builds the same view as the others.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.Store.TempletInfo;
import com.qmmfxs.R;

import presenter.TempletPresenter;

/**
 * 标题控件
 */
public class Pw1View extends LinearLayout {

    private TextView titleView;
    private ImageView lineView;

    public Pw1View(Context context) {
        this(context, null);
    }

    public Pw1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListener();
    }

    /**
     * fragment and templetPresenter are not stored; the result matches the one-argument
     * constructor.
     */
    public Pw1View(Context context, Fragment fragment, TempletPresenter templetPresenter) {
        this(context, null);

    }

    private void initListener() {

    }

    private void initData() {

    }

    /**
     * 隐藏或显示下方线条
     *
     * @param visible 可见性
     */
    public void setLineViewVisible(int visible) {
        lineView.setVisibility(visible);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Centres the inflated children both ways inside this vertical layout.
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_pw1, this);
        titleView = view.findViewById(R.id.textview);
        lineView = view.findViewById(R.id.imageview_line);
    }

    /**
     * 设置标题及线条显示
     *
     * @param templet TempletInfo
     * @param isExpose boolean
     */
    public void setData(TempletInfo templet, boolean isExpose) {

        titleView.setText(templet.title);
        // isExpose true shows the line; false uses GONE, so the line also gives up its space in
        // the layout.
        if (isExpose) {
            setLineViewVisible(View.VISIBLE);
        } else {
            setLineViewVisible(View.GONE);
        }
    }

}
