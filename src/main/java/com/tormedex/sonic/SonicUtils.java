package com.tormedex.sonic;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.model.ReaderLauncher;

/**
 * The links of the app's web pages.
 */
public class SonicUtils {

    /**
     * Opens the app screen a link names (dz://bookdetail?bookId=ID: the book's detail,
     * dz://reader?bookId=ID: the book in the reader); any other link loads in the page. True: the
     * link is handled. mainTab (the page is a main tab's) and from (where it was opened from) only
     * tell the caller.
     */
    public static boolean handleUrl(Activity activity, boolean mainTab, WebView view, String url, String from) {
        Uri uri = Uri.parse(url);
        // Any link without the dz scheme is loaded in the same WebView.
        if (!"dz".equals(uri.getScheme())) {
            view.loadUrl(url);
        } else if ("bookdetail".equals(uri.getHost())) {
            BookDetailActivity.launch(activity, uri.getQueryParameter("bookId"));
        } else if ("reader".equals(uri.getHost())) {
            // A dz link with any other host opens nothing and is not loaded. A missing bookId is
            // passed on as null.
            ReaderLauncher.launch(activity, 1, -1, uri.getQueryParameter("bookId"), null, 0L, false);
        }
        // Always true, so a link routed here is never also loaded by the WebView itself.
        return true;
    }
}
