/*
 * Opens a web page in its own screen. Either show method puts the URL into the launch intent under
 * "url", and the three-argument form also adds a source tag under "web". onCreate then reads "url"
 * back and loads it into the layout's WebView.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The web-page screen: loads the URL it is given.
 */
public class CenterDetailActivity extends AppBaseActivity {

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_detail);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView
        // instead of going to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Opens the page; web says where the open came from.
     */
    public static void show(Context context, String url, String web) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("web", web);
        context.startActivity(intent);
    }
}
