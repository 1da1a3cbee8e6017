package com.tormedex;

import android.app.Activity;
import android.content.Context;

import com.iss.view.common.ToastUtils;

/**
 * Screen template: once the layout is set, initView, initData and setListener run in that order.
 */
public abstract class DzBaseActivity extends AppBaseActivity {

    public abstract String getTagName();

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set first, so views looked up in initView exist. Every call of this
        // overload runs all three hooks again.
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    /**
     * The status bar's colour resource (0: the theme's) and whether its icons are dark.
     */
    public int getStatusBarColor() {
        return 0;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showMessage(int resId) {
        ToastUtils.show(resId);
    }

    /**
     * Swipe-to-go-back is not offered by this base, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * Closes the screen without the system's closing animation.
     */
    public void finshNoSystemAnim() {
        finish();
        // Must follow finish(): passing 0 and 0 replaces the closing animation with none.
        overridePendingTransition(0, 0);
    }
}
