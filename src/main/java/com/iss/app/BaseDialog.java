package com.iss.app;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog template: once the layout is set, initView, initData and setListener run in that order.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run after the layout is in, so initView can find its views.
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    /**
     * The window's width and height: 1 fills the screen, anything else wraps the content.
     */
    public void setProperty(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            // Only 1 means fill. E.g. setProperty(1, 0) fills the width and wraps the height.
            window.setLayout(width == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }
}
