/*
 * Hosts a web page inside a DzCacheLayout under one of three title bar styles picked by
 * DeviceUtils.getUiStyle(). initView registers with the event bus and finds the views, initData
 * attaches a JS bridge and loads the URL from ContentLoader, and setListener wires the search
 * buttons and URL interception. When there was no network at initData, onResume loads the page
 * again once the network is back. A matching event bus message, or onRefreshFragment, reloads the
 * page, and onDestroyView destroys the web layout.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tormedex.activity.search.SearchActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.net.WebManager;
import com.tormedex.sonic.DzCacheLayout;
import com.tormedex.sonic.SonicUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.qmmfxs.R;

import statistics.RechargeConstants;

import presenter.ContentLoader;

/**
 * MainFreeFragment
 */
public class MainFreeFragment extends AbsFragment {

    private DzCacheLayout webCacheLayout;
    private ContentLoader contentLoader;
    /**
     * One timestamp shared by all three search buttons, so taps are throttled against the last
     * launch from any title style.
     */
    private long lastClickTime = 0;
    private DianZhongCommonTitle titleView;
    private DianZhongCommonTitleStyle2 style2TitleView;
    private DianZhongCommonTitleStyle3 style3TitleView;
    /**
     * Set when initData finds no network; onResume clears it only after it has reloaded with a
     * connection.
     */
    private boolean needReload;
    private String pageUrl;

    @Override
    public String getTagName() {
        return "MainFreeFragment";
    }

    @Override
    public View getTitleView() {
        // Uses the same style switch as inflate, so it returns the title field that belongs to the
        // inflated layout; an unrecognized style falls back to the style1 title.
        View view = null;
        switch (DeviceUtils.getUiStyle()) {
            case "style1":
            default:
                view = titleView;
                break;
            case "style2":
                view = style2TitleView;
                break;
            case "style3":
                view = style3TitleView;
                break;
        }
        return view;
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A style1 value and any unrecognized value both use the default layout, because the two
        // labels share one branch.
        switch (DeviceUtils.getUiStyle()) {
            case "style1":
            default:
                view = inflater.inflate(R.layout.fragment_main_free, container, false);
                break;
            case "style2":
                view = inflater.inflate(R.layout.fragment_main_free_style2, container, false);
                break;
            case "style3":
                view = inflater.inflate(R.layout.fragment_main_free_style3, container, false);
                break;
        }
        return view;
    }

    @Override
    protected void initView(View rootView) {
        // Registered here and unregistered in onDestroy; onEventMainThread only receives messages
        // while registered.
        EventBusUtils.register(this);
        webCacheLayout = (DzCacheLayout) rootView.findViewById(R.id.dzCacheLayout);
        titleView = (DianZhongCommonTitle) rootView.findViewById(R.id.commontitle);
        style2TitleView = (DianZhongCommonTitleStyle2) rootView.findViewById(R.id.commontitlestyle2);
        style3TitleView = (DianZhongCommonTitleStyle3) rootView.findViewById(R.id.commontitlestyle3);
    }

    @Override
    protected void initData(View rootView) {
        // The bridge is attached before the first loadUrl below, so it is already set up when the
        // page starts loading.
        new WebManager(mActivity, webCacheLayout.getWebView(), "from_main_store").initJsBridge();
        contentLoader = new ContentLoader(getActivity());
        pageUrl = contentLoader.getUrl("MainFreeFragment");
        webCacheLayout.loadUrl(pageUrl);
        // The load above starts even when offline; the flag lets onResume load the page again once
        // a connection exists.
        boolean isNetConnect = NetworkUtils.isNetworkConnected(getActivity());
        if (!isNetConnect) {
            needReload = true;
        }
    }

    @Override
    protected void setListener(View rootView) {
        // findViewById returns null when the inflated layout lacks that id, so each title field is
        // checked before wiring it.
        if (titleView != null) {
            titleView.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last accepted one are ignored; for example, after
                    // a launch at t=5000 a tap at 5800 is dropped and one at 6100 opens search.
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime > 1000) {
                        lastClickTime = nowTime;
                        SearchActivity.launch(getActivity());
                    }
                }
            });
        }

        if (style2TitleView != null) {
            style2TitleView.setOper1Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime > 1000) {
                        lastClickTime = nowTime;
                        SearchActivity.launch(getActivity());
                    }

                }
            });
        }

        if (style3TitleView != null) {
            style3TitleView.setOper1Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime > 1000) {
                        lastClickTime = nowTime;
                        SearchActivity.launch(getActivity());
                    }
                }
            });
        }
        webCacheLayout.setOnWebLoadListener(new DzCacheLayout.OnWebLoadListener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Navigation is passed to SonicUtils.handleUrl with the main-free source tag; by
                // WebView convention a true result means the web view does not load the URL
                // itself.
                return SonicUtils.handleUrl(getActivity(), true, view, url, RechargeConstants.FROM_MAIN_FREE);
            }

            @Override
            public void onPageLoaded(WebView view, String url) {

            }
        });
    }

    @Override
    public void onResume() {
        ALog.debug("MainFreeFragment onResume");
        // Reloads only when the first load happened offline and a connection now exists, fetching
        // the URL from ContentLoader again.
        if (needReload) {
            boolean isNetConnect = NetworkUtils.isNetworkConnected(getActivity());
            if (isNetConnect) {
                pageUrl = contentLoader.getUrl("MainFreeFragment");
                webCacheLayout.loadUrl(pageUrl);
                needReload = false;
            }
        }
        super.onResume();
        setStatusBarColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        String type = msg.getType();
        int requestCode = msg.getRequestCode();
        if ("type_turndzrecharge".equals(type)) {
            // Only type "type_turndzrecharge" with request code 30125 triggers a refresh; every
            // other message is ignored.
            if (requestCode == 30125) {
                this.onRefreshFragment();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web layout is released with the view, while event bus unregistration waits until
        // onDestroy.
        if (webCacheLayout != null) {
            webCacheLayout.destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        webCacheLayout.reload();
    }
}
