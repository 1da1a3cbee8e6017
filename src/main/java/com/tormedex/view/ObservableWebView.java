package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the app's web pages.
 */
public class ObservableWebView extends WebView {

    /**
     * Adds no behaviour to WebView. Layouts inflate it through this constructor.
     */
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
