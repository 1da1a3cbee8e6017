/*
 * Header view for the bookshelf that shows a reading-time text and a sign-in status text, both
 * taken from ScreenUtils, and routes taps to other pages. Tapping either reading-time label or the
 * "has read" label opens the read-time page, and tapping the sign status opens the sign page.
 * Tapping the activity image opens a page chosen by the type of the operation stored through
 * bindData. initData and setListener use the views found in initView, so they rely on it running
 * first. onOffsetChanged moves the activity image and sign layout by a parallax factor.
 */
package com.tormedex.view.shelf.pull;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.model.ReaderLauncher;
import com.tormedex.utils.BookSourceUtils;
import com.tormedex.utils.ScreenUtils;
import com.qmmfxs.R;

import statistics.EventTracker;

import router.PageRouter;

import java.util.HashMap;

/**
 * 书架头部的布局
 */
public class BookShelfOperationView extends BaseHeaderView implements View.OnClickListener {
    /**
     * handleActivityClick compares operation.type against these three values; any other type is
     * logged but opens nothing.
     */
    private final int typeBookDetail = 1;
    private final int typeReader = 2;
    private final int typeCenterPage = 3;
    private BookShelfOperation operation;
    private TextView timeView;
    private TextView signStatusView;
    private ImageView activityImage;
    private RelativeLayout signLayout;

    public BookShelfOperationView(Context context) {
        super(context, null);

    }

    public BookShelfOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }



    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dz_view_shelf_operation, this);
        timeView = (TextView) findViewById(R.id.textview_time);
        signStatusView = (TextView) findViewById(R.id.tv_sign_status);
        activityImage = (ImageView) findViewById(R.id.imageView_activity);
        signLayout = (RelativeLayout) findViewById(R.id.re_read_sign);
    }

    /**
     * 设置基础数据
     */
    @Override
    public void initData() {
        updateTime();
        updateSignStatus();
    }

    /**
     * 设置点击监听
     */
    @Override
    public void setListener() {
        findViewById(R.id.textview_has_read).setOnClickListener(this);
        findViewById(R.id.textview_time2).setOnClickListener(this);
        timeView.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        signStatusView.setOnClickListener(this);
    }

    /**
     * 设置签到状态显示
     */
    public void updateSignStatus() {
        signStatusView.setText(ScreenUtils.getSignStatusText(getContext()));
    }

    /**
     * 更新标题时间显示
     */
    public void updateTime() {
        timeView.setText(ScreenUtils.getTimeText());
    }

    /**
     * @param operation BookShelfOperation
     * @param update boolean
     */
    public void bindData(BookShelfOperation operation, boolean update) {
        // A null operation keeps the previously bound one. Sign state and days are saved only when
        // update is false.
        if (operation != null) {
            this.operation = operation;
            if (!update) {
                ScreenUtils.saveSignInfo(operation.isSign(), operation.sign_days);
            }
        }
    }

    /**
     * 活动相关
     */
    private void handleActivityClick() {
        // Without an operation or with an empty action, no event is logged and no page opens.
        if (operation == null || TextUtils.isEmpty(operation.action)) {
            return;
        }
        // Both tracking calls run before navigation, so a click with an unknown type is still
        // recorded.
        EventTracker.getInstance().logEvent("sj", "dbyy", operation.id, null, "");

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("gh_pn", "book_shelf_top_activity");
        hashMap.put("gh_pi", operation.id);
        hashMap.put("gh_ps", operation.action);

        BookSourceUtils.recordEvent("book_shelf_top_activity", hashMap, null);

        switch (operation.type) {
            case typeBookDetail:
                // The cast requires the view's context to be an Activity; any other context throws
                // ClassCastException here.
                BookDetailActivity.launch((Activity) getContext(), operation.action);
                break;
            case typeReader:
                ReaderLauncher.launch((Activity) getContext(), 1, -1, operation.action, null, 0L, false);
                break;
            case typeCenterPage:
                CenterDetailActivity.show(getContext(), operation.action, "1041");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Three different labels lead to the same read-time page.
        switch (v.getId()) {
            case R.id.textview_has_read:
            case R.id.textview_time:
            case R.id.textview_time2:
                PageRouter.getInstance().openReadTimePage(getContext());
                break;
            case R.id.imageView_activity:
                handleActivityClick();
                break;
            case R.id.tv_sign_status:
                PageRouter.getInstance().openSignPage(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * The translation is (offset - measured height) * parallax. For example, offset 100, height
     * 300 and parallax 0.5 give -100.
     */
    private void setViewTranslation(View view, int offset, float parallax) {
        if (view != null) {
            view.setTranslationY((offset - getMeasuredHeight()) * parallax);
        }
    }

    @Override
    protected void onOffsetChanged(int offset, boolean update) {
        super.onOffsetChanged(offset, update);
        // With a factor of 0.0f the product is 0, so both views keep translation 0 whatever the
        // offset.
        setViewTranslation(activityImage, offset, 0.0f);
        setViewTranslation(signLayout, offset, 0.0f);
    }
}
