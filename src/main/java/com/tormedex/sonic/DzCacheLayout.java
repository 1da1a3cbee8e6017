package com.tormedex.sonic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the WebView of a web page screen and tells its load listener about the page's links and
 * loads.
 */
public class DzCacheLayout extends FrameLayout {

    private final WebView webView;
    private OnWebLoadListener listener;

    public DzCacheLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The WebView is built in code and fills the layout; screens reach it through getWebView.
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener this returns false, so the WebView loads the link itself.
                return listener != null && listener.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener may still be unset when a load finishes; the event is then dropped.
                if (listener != null) {
                    listener.onPageLoaded(view, url);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * The view is taken out of the layout before it is destroyed. The layout can't load pages
     * afterwards, so call this once, when the screen is done.
     */
    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops all events.
     */
    public void setOnWebLoadListener(OnWebLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The page's events: a link it opens (true when the app has handled it), and a finished load.
     */
    public interface OnWebLoadListener {
        boolean shouldOverrideUrl(WebView view, String url);

        void onPageLoaded(WebView view, String url);
    }
}
