package com.tormedex.net;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Joins a web page to the app: its JavaScript runs and reaches the app as "dzApp".
 */
public class WebManager {

    private final WebView webView;
    private final String from;

    public WebManager(Activity activity, WebView webView, String from) {
        this.webView = webView;
        this.from = from;
    }

    public void initJsBridge() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "dzApp");
    }

    /**
     * Where the page was opened from.
     */
    @JavascriptInterface
    public String getFrom() {
        return from;
    }
}
