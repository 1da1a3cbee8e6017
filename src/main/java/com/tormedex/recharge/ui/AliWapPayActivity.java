/*
 * Hosts a wap checkout page in a WebView and reports each stage of one recharge to the static
 * observer. initData reads the request params and the order bean from the intent, reports status
 * 3, wraps the order's link in a bare HTML page and loads it. The WebViewClient hands
 * alipay-scheme URLs to another app and keeps http(s) pages in the view. Pressing back starts
 * checkRechargeSuccess, which reports status 4, asks for the order notify result on an io thread,
 * then reports 5 or 6 and hands the result to responseSuccess on the main thread. Every exit path
 * ends in responseSuccess or responseFail, and both finish the activity.
 */
package com.tormedex.recharge.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.tormedex.DzBaseActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.view.ObservableWebView;
import com.dzpay.recharge.bean.RechargeMsgResult;
import com.dzpay.recharge.net.RechargeLibUtils;
import com.dzpay.recharge.netbean.OrderBeanAliWapPay;
import com.dzpay.recharge.netbean.OrderNotifyBeanInfo;
import com.dzpay.recharge.utils.JsonUtils;
import com.qmmfxs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

public class AliWapPayActivity extends DzBaseActivity {

    /**
     * Set from outside before launch; every report (309 progress, 200 success, 400 failure) goes
     * through it, and when it is null the reports are skipped but the activity still finishes.
     */
    public static RechargeObserver observer;
    /**
     * Loading panel shown until the first real page finishes loading.
     */
    private LinearLayout linearLayoutLoadding;
    private OrderBeanAliWapPay orderBeanAliWapPay;
    private ObservableWebView webView;

    /**
     * Request parameters taken from the intent extra "params"; every RechargeMsgResult is built
     * from this map, and responseRecharge writes "recharge_status" into it.
     */
    private HashMap<String, String> params;

    @Override
    public String getTagName() {
        return "AliWapPayActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliwappay);
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (ObservableWebView) findViewById(R.id.webview);

        // 隐藏水平滚动条
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        // 隐藏垂直滚动条
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        // 支持js
        settings.setJavaScriptEnabled(true);
        // 缩放
        settings.setSupportZoom(false);
        // 缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        //禁用缓存密码
        settings.setSavePassword(false);
        // 设置字体
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 设置数据库允许
        settings.setDatabaseEnabled(true);
        // 设置dom storage存储APP
        settings.setDomStorageEnabled(true);
        // 设置应用存储APP
        settings.setAppCacheEnabled(true);

        // Mixed content is only configurable from Lollipop on; always-allow lets an https payment
        // page pull http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setFocusable(true);
        //滚动条在WebView内侧显示
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 隐藏垂直滚动条
        webView.setVerticalScrollBarEnabled(false);

        linearLayoutLoadding = (LinearLayout) findViewById(R.id.linear_loadding);

    }

    /**
     * Back does not walk the web history or close at once; it runs the order check, and the
     * activity finishes when that check reports success or failure.
     */
    @Override
    public void onBackPressed() {
        checkRechargeSuccess();
    }

    private void checkRechargeSuccess() {
        // Captured only to log how long the check took.
        final long startTime = System.currentTimeMillis();
        // With no network the check fails straight away, without reporting status 4.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            responseFail();
        } else {
            // Status 4 is reported before the query starts, so the observer knows a check is in
            // progress.
            responseRecharge(4);

            Observable.create(new ObservableOnSubscribe<OrderNotifyBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<OrderNotifyBeanInfo> e) {
                    try {
                        // With no order bean there is nothing to query, so the stream errors out
                        // and ends in responseFail.
                        if (orderBeanAliWapPay != null) {
                            ArrayList<HashMap<String, String>> notifyMap = new ArrayList<>();
                            HashMap<String, String> map = new HashMap<>();
                            // A one-entry list is sent: this order's number with result "0".
                            map.put("orderNum", orderBeanAliWapPay.orderNum);
                            map.put("result", "0");
                            notifyMap.add(map);
                            //支付回调的审核接口
                            OrderNotifyBeanInfo notifyRequestInfo = RechargeLibUtils.getInstance(getContext()).getOrderNotifyRequestInfo(orderBeanAliWapPay.type, 2, notifyMap);

                            // If the activity is already finishing, nothing is emitted, so neither
                            // onNext nor onError runs and no final result is reported.
                            if (!isFinishing()) {
                                e.onNext(notifyRequestInfo);
                            }
                        } else {
                            // reported by onError, on the main thread
                            e.onError(new IllegalStateException("no order"));
                        }
                    } catch (Exception excepiton) {
                        // Any exception from the request becomes onError, which reports failure on
                        // the main thread.
                        e.onError(excepiton);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderNotifyBeanInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(OrderNotifyBeanInfo orderNotifyBeanInfo) {
                    // A pubStatus of "0" reports 5; any other value or a null result reports 6.
                    // Success itself is decided afterwards in responseSuccess from the result
                    // field.
                    if (orderNotifyBeanInfo != null && TextUtils.equals(orderNotifyBeanInfo.pubStatus, "0")) {
                        responseRecharge(5);
                    } else {
                        responseRecharge(6);
                    }

                    responseSuccess(orderNotifyBeanInfo);
                    long endTime1 = System.currentTimeMillis();

                    // Logs the elapsed time, e.g. start 1000 and end 1450 log 450.
                    ALog.e("AliWapPayActivity:shouldOverrideUrlLoading:startTime:" + startTime + "endTime:" + endTime1 + "ddddd" + (endTime1 - startTime));
                }

                @Override
                public void onError(Throwable e) {
                    //审核订单 无响应
                    responseFail();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.color_100_1d222d;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void setListener() {
        super.setListener();

        webView.setWebChromeClient(new WebChromeClient() {

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ALog.e("AliWapPayActivity:shouldOverrideUrlLoading:url：" + url);

                // Any URL starting with "alipay" (which includes "alipays:") is opened by another
                // app through ACTION_VIEW. An exception, such as no app handling it, is swallowed
                // and the page stays as it is.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {

                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // The "http" prefix also matches https. Returning true below means the WebView
                    // never loads a URL by itself, so URLs with other schemes are dropped.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ALog.e("AliWapPayActivity:onPageStarted:url：" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ALog.e("AliWapPayActivity:onPageFinished:url：" + url);
                super.onPageFinished(view, url);

                // Empty URLs and about:blank finishes are ignored, so the loading panel stays
                // until a real page has loaded.
                if (!TextUtils.isEmpty(url) && !url.contains("about:blank")) {
                    if (linearLayoutLoadding != null && linearLayoutLoadding.getVisibility() != View.GONE) {
                        linearLayoutLoadding.setVisibility(View.GONE);
                    }
                    if (webView != null && webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast; the extra may be absent, which leaves params null.
            params = (HashMap<String, String>) intent.getSerializableExtra("params");
            orderBeanAliWapPay = (OrderBeanAliWapPay) intent.getSerializableExtra("aliwappay");
            // The order must carry a non-empty link; otherwise failure is reported at once.
            if (orderBeanAliWapPay != null && !TextUtils.isEmpty(orderBeanAliWapPay.link)) {

                responseRecharge(3);

                // The link is inserted as markup, not as a URL to navigate to.
                String data = createWebHtml(orderBeanAliWapPay.link);
                // With a null base URL the generated page loads as UTF-8 HTML, and any navigation
                // it starts passes through shouldOverrideUrlLoading.
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            } else {
                responseFail();
            }
        } else {
            responseFail();
        }

    }

    /**
     * The order counts as successful only when result equals "1"; any other result, or a null
     * info, is reported as failure.
     */
    private void responseSuccess(OrderNotifyBeanInfo orderNotifyRequestInfo) {

        RechargeMsgResult msgResult = new RechargeMsgResult(params);
        if (orderNotifyRequestInfo != null && "1".equals(orderNotifyRequestInfo.result)) {

            //线上验证是否为成功，是则增加v_unit、vouchers 的订单通知
            if (!TextUtils.isEmpty(orderNotifyRequestInfo.vUnit) && orderNotifyRequestInfo.vouchers > 0) {
                msgResult.map.put("v_unit", orderNotifyRequestInfo.vUnit);
                msgResult.map.put("voucher", orderNotifyRequestInfo.vouchers + "");
            }

            // Balance fields, and the extras nested below, are added only when a unit is named and
            // the remaining sum is positive.
            if (!TextUtils.isEmpty(orderNotifyRequestInfo.rUnit) && orderNotifyRequestInfo.remain > 0) {
                msgResult.map.put("price_unit", orderNotifyRequestInfo.rUnit);
                msgResult.map.put("remain_sum", orderNotifyRequestInfo.remain + "");

                if (orderNotifyRequestInfo.thisSum > 0) {
                    msgResult.map.put("recharge_this_time_sum", orderNotifyRequestInfo.thisSum + "");
                }

                if (orderNotifyRequestInfo.thisVouchers > 0) {
                    msgResult.map.put("recharge_this_time_vouchers_sum", orderNotifyRequestInfo.thisVouchers + "");
                }

                // All six texts must be non-empty before the gift data is stored. shareTips is not
                // checked, so it may be empty.
                if (!TextUtils.isEmpty(orderNotifyRequestInfo.accounTips)
                        && !TextUtils.isEmpty(orderNotifyRequestInfo.cashAccount)
                        && !TextUtils.isEmpty(orderNotifyRequestInfo.marketTips)
                        && !TextUtils.isEmpty(orderNotifyRequestInfo.shareUrl)
                        && !TextUtils.isEmpty(orderNotifyRequestInfo.shareTitle)
                        && !TextUtils.isEmpty(orderNotifyRequestInfo.shareDes)) {

                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("accounTips", orderNotifyRequestInfo.accounTips);
                    hashMap.put("cashAccount", orderNotifyRequestInfo.cashAccount);
                    hashMap.put("marketTips", orderNotifyRequestInfo.marketTips);
                    hashMap.put("shareUrl", orderNotifyRequestInfo.shareUrl);
                    hashMap.put("shareTitle", orderNotifyRequestInfo.shareTitle);
                    hashMap.put("shareDes", orderNotifyRequestInfo.shareDes);
                    hashMap.put("shareTips", orderNotifyRequestInfo.shareTips);

                    // These keys match the ones RechargeGiveRedEnvelopes.show reads back from this
                    // JSON.
                    String giveRedJson = JsonUtils.fromHashMap(hashMap);

                    //保存赠送红包的content
                    msgResult.map.put("give_red_envelopes_json", giveRedJson);

                    msgResult.map.put("order_notify_maps", orderNotifyRequestInfo.mapsString);
                }

            }

            // The payment way type is copied from the notify result.
            msgResult.map.put("ORDER_PAYWAY_TYPE", orderNotifyRequestInfo.payWayType);

            // Reads params directly, so params must be set on this path.
            String rechargeWay = params.get(RechargeMsgResult.RECHARGE_WAY);
            String moreDesc = orderNotifyRequestInfo.errorDesc;

            if (!TextUtils.isEmpty(rechargeWay)) {
                if (TextUtils.isEmpty(moreDesc)) {
                    moreDesc = "";
                }
                // Example: errorDesc "paid" with recharge way "W" gives "paid(W)"; with an empty
                // errorDesc it gives "(W)".
                moreDesc = moreDesc + "(" + rechargeWay + ")";
            }

            if (!TextUtils.isEmpty(msgResult.map.get("more_desc"))) {
                // An existing more_desc in the map is appended after an underscore, e.g. "paid(W)"
                // and "x" give "paid(W)_x".
                moreDesc = moreDesc + "_" + msgResult.map.get("more_desc");
            }

            if (!TextUtils.isEmpty(moreDesc)) {
                msgResult.map.put("more_desc", moreDesc);
            }

            // 200 marks success; the activity finishes whether or not an observer is set.
            msgResult.what = 200;
            if (observer != null) {
                observer.update(msgResult);
            }
            finish();
        } else {
            //审核订单 无响应
            responseFail();
        }
    }

    /**
     * Reports code 400 with an error code built from the observer's action code and 18, then
     * always finishes.
     */
    private void responseFail() {
        RechargeMsgResult msgResult = new RechargeMsgResult(params);
        msgResult.what = 400;
        if (observer != null) {
            msgResult.errType.setErrCode(observer.getAction().actionCode(), 18);
            observer.update(msgResult);
        }
        finish();
    }

    /**
     * Progress report with code 309. The statuses used are 3 (page load), 4 (check started), and 5
     * or 6 (check answered). The status is written into params and the order number is attached
     * when present.
     */
    private void responseRecharge(int status) {

        RechargeMsgResult msgResult = new RechargeMsgResult(params);
        params.put("recharge_status", "" + status);

        if (observer != null) {
            if (orderBeanAliWapPay != null) {
                String orderNum = orderBeanAliWapPay.orderNum;
                if (!TextUtils.isEmpty(orderNum)) {
                    msgResult.map.put("recharge_order_num", orderNum);
                }
            }
            msgResult.what = 309;
            observer.update(msgResult);
        }
    }

    /**
     * Wraps the string in a minimal document without escaping it, e.g. "<form…>" becomes
     * "<!DOCTYPE HTML><html><body><form…></body></html>".
     */
    private String createWebHtml(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE HTML>").append("<html>").append("<body>").append(url).append("</body>").append("</html>");
        return sb.toString();
    }
}
