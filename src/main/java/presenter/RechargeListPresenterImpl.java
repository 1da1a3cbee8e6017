/*
 * Runs a recharge page: it reads the launch intent, picks which header the view shows (VIP
 * purchase, lottery order, whole-book order or chapter-order balance lines), loads the price list,
 * and starts a payment through UtilRecharge when an amount is clicked. initTrackId must run before
 * parseIntentParams, because parseIntentParams and most later methods read the intent field that
 * initTrackId sets, and the params map that parseIntentParams builds. Payment results arrive on a
 * RechargeObserver listener, which drives analytics, result and red-envelope dialogs, and finally
 * the static callback that the static launchers install. Network and timer work uses RxJava and
 * goes into one static RequestDisposables container, which onDestroy cancels.
 */
package presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.dialog.LoadingDialog;
import com.tormedex.dialog.TipDialog;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.loader.BookLoader;
import com.tormedex.net.ApiClient;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeGiveRedEnvelopes;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.recharge.ui.RechargeResultDialog;
import com.tormedex.service.LoginLogService;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.AppInstallUtils;
import com.tormedex.utils.AppVersionUtil;
import com.tormedex.utils.LoginManager;
import com.tormedex.utils.LoginStateUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.iss.app.BaseActivity;
import com.dzpay.recharge.api.UtilRecharge;
import com.dzpay.recharge.bean.RechargeAction;
import com.dzpay.recharge.bean.RechargeMsgResult;
import com.dzpay.recharge.netbean.PayLotOrderPageBeanInfo;
import com.dzpay.recharge.utils.RechargeMsgUtils;
import com.dzpay.recharge.utils.RechargeWayUtils;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;
import request.RequestDisposables;
import ui.RechargeListUi;
import statistics.EventTracker;
import tracking.EventParams;
import statistics.RechargeConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one page and keeps that page's payment state in fields. The static launchers
 * at the bottom need no instance; they only share callback and requestDisposables with it.
 */
public class RechargeListPresenterImpl implements RechargeListPresenter {
    /**
     * Read from the "selectedCouponId" extra, which the launchers fill from active_id. It is
     * passed as the first argument of every getRechargeList call made by requestRechargeList.
     */
    private String selectedCouponId;
    /**
     * The page this presenter drives. It supplies the host activity, the context, the coupon
     * choice and the lottery type, and it receives every display update.
     */
    private RechargeListUi view;
    /**
     * Decoded from the "action" int extra by ordinal, with 0 when the extra is absent. It is
     * handed to every RechargeObserver built here, so results sent back to the caller carry the
     * entry action.
     */
    private RechargeAction action;
    /**
     * Created on the first accepted click and reused by later clicks. The success, failure and
     * finish paths all dismiss it only when it is showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only in the non-VIP, non-lottery branch of parseIntentParams. When true, a successful
     * payment goes to finishWithPackSuccess instead of the dialog flow.
     */
    private boolean isPackBook;
    /**
     * Request map sent to UtilRecharge.execute. parseIntentParams builds it, each click overwrites
     * the money id, coupon, way and amount, and the report methods read the book ids and the
     * amount back from it.
     */
    private HashMap<String, String> params;
    /**
     * Static, so a later launch replaces the listener left by an earlier page.
     * openRechargeListActivity sets it before starting the activity, onDestroy clears it, and each
     * finish method wraps it in a new RechargeObserver.
     */
    public static Listener callback;
    /**
     * Non-null only while a receiver is registered; unregisterWechatReceiver resets it to null.
     */
    private BroadcastReceiver wechatReceiver;
    /**
     * Set only outside the VIP branch, so on VIP entries it stays null and reportPageEntry sends
     * nothing. It is also the label on every count event.
     */
    private String sourceWhere;
    /**
     * Copy of the host activity's intent. initTrackId and refreshIntent set it, and nearly every
     * other method reads extras from it.
     */
    private Intent intent;
    /**
     * Static, so it is shared with the static login-check launcher and with other instances.
     * onDestroy's cancelAll also stops work that those started.
     */
    private static RequestDisposables requestDisposables = new RequestDisposables();
    /**
     * Kept so the share receiver can dismiss it when a share succeeds.
     */
    private RechargeGiveRedEnvelopes redEnvelopesDialog = null;
    private String rechargeSumThisTime = "";  // 通过接口，获取到的本次充值总额
    private String rechargeVouchersSum = "";  // 通过接口，获取到的本次充值充值券金额
    private RechargeListBeanInfo rechargeListInfo;   // 请求后，最新的充值数据
    /**
     * Time of the last accepted click, used for the 500 ms debounce in onRechargeClick.
     */
    private long lastClickTime = 0;

    /**
     * Passed with every EventTracker call so all events from one flow share it. It is taken from
     * the "trackId" extra when present, otherwise a new one is made.
     */
    private String trackId;

    /**
     * 1 marks a lottery entry. That value switches parsing, list validation, the success outcome
     * and how a failure closes the page.
     */
    private int lotteryType = 0;
    /*
     * 是否点击过充值，上报用
     */
    private boolean clickedRecharge = false;

    /**
     * Success result held back when the user chooses to continue in the result dialog. onResume
     * then finishes with it.
     */
    private Map<String, String> extraParams;

    /**
     * Stays "" until reportOrderPage copies "order_path" from params, so result events reported
     * before that carry an empty path.
     */
    String orderPath = "";

    /**
     * The intent is not read here; initTrackId does that first.
     */
    public RechargeListPresenterImpl(RechargeListUi view) {
        this.view = view;
    }

    /**
     * Must be the first call. It stores the intent that parseIntentParams, loadRechargeList and
     * getOperateFrom read, and reusing an incoming trackId ties this page's events to the caller's
     * flow.
     */
    @Override
    public void initTrackId() {
        intent = view.getHostActivity().getIntent();
        trackId = intent.getStringExtra("trackId");
        if (TextUtils.isEmpty(trackId)) {
            trackId = EventTracker.newTrackId();
        }

    }

    /**
     * Requires initTrackId first. There are three branches: a VIP entry, a lottery entry
     * (lotteryType 1) and a regular entry, which is either a whole-book order or a chapter order.
     * Every branch ends with params non-null, and the user id is then stamped on it.
     */
    @Override
    public void parseIntentParams() {
        // Null when the extra is absent; that null is still passed on to getRechargeList.
        selectedCouponId = intent.getStringExtra("selectedCouponId");
        int actionCode = intent.getIntExtra("action", 0);

        // Read from the view, not from the intent. It must be set before the branch below, which
        // depends on it.
        lotteryType = view.getRechargeLotteryType();
        action = RechargeAction.getByOrdinal(actionCode);
        Serializable orderSelect = intent.getSerializableExtra("orderSelect");
        Serializable paramsExtra = intent.getSerializableExtra("params");
        // VIP branch. The passed map is used as-is, with no key removal, and sourceWhere is never
        // set here.
        if (intent.getBooleanExtra("is_vip_open_recharge", false)) {// VIP充值入口
            if (paramsExtra != null && paramsExtra instanceof HashMap) {
                params = (HashMap<String, String>) paramsExtra;
            }
            if (params == null) { //充值参数，为空
                // Fallback when no map was passed or the extra is not a HashMap.
                params = BookLoader.getInstance().getRechargeHelper().buildRechargeParams(view.getContext(), "rechargeList", null, null);
            }

            VipOpenListBeanInfo.VipOpenListBean vipBeans = null;// VIP购买传递进来的
            if (orderSelect != null && orderSelect instanceof VipOpenListBeanInfo.VipOpenListBean) {
                vipBeans = (VipOpenListBeanInfo.VipOpenListBean) orderSelect;
            }
            // A null bean is passed through as well; the view decides what to show for it.
            showVipOpenTopInfo(vipBeans);

        } else {
            sourceWhere = intent.getStringExtra("sourceWhere");
            // 是否抽奖充值
            if (lotteryType == 1) {
                // The lottery branch always builds fresh default params. The passed map is only
                // read for the title and the order info and is never sent with the payment.
                params = BookLoader.getInstance().getRechargeHelper().buildRechargeParams(view.getContext(), "rechargeList", null, null);
                if (paramsExtra != null && paramsExtra instanceof HashMap) {
                    HashMap map = (HashMap) paramsExtra;
                    String title = (String) map.get("title");
                    if (!TextUtils.isEmpty(title)) {
                        view.setLotteryTitle(title);
                    }
                    view.setLotteryOrderInfo(map);
                }

            } else {
                // 是否整本充值标记
                if (paramsExtra != null && paramsExtra instanceof HashMap) {
                    params = (HashMap<String, String>) paramsExtra;
                    // Only an exact "1" marks a whole-book order. With no map, isPackBook stays
                    // false and the chapter-order path runs.
                    isPackBook = "1".equals(params.get("rechargelistpresenterimpl_packbook"));
                }
                if (isPackBook) { // 如果是整本充值
                    // These four values are read from the passed map; params keeps that map
                    // unchanged, so they also travel with the payment request.
                    String jsonstr = params.get("booksjson");
                    String remain_sum = params.get("remain_sum");
                    String priceUnit = params.get("price_unit");
                    String price = params.get("price");
                    view.setPackOrderInfoView(jsonstr, remain_sum, priceUnit, price);
                } else {// 普通情况下
                    // Chapter-order path. A missing or wrongly typed orderSelect gives null, which
                    // hides the info bar.
                    PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeans = null;
                    if (orderSelect != null && orderSelect instanceof PayLotOrderPageBeanInfo.LotOrderBean) {
                        lotOrderBeans = (PayLotOrderPageBeanInfo.LotOrderBean) orderSelect;
                    }
                    showLotOrderInfo(lotOrderBeans);


                    if (paramsExtra != null && paramsExtra instanceof HashMap) {
                        params = (HashMap<String, String>) paramsExtra;
                        // These keys are removed from the map that becomes params, so they are not
                        // carried into the next payment request.
                        params.remove("recharge_list_json");
                        params.remove("errdes");
                        params.remove("err_code");

                    } else {
                        // Default params when no usable map was passed on a regular entry.
                        params = BookLoader.getInstance().getRechargeHelper().buildRechargeParams(view.getContext(), "rechargeList", null, null);
                    }
                }

            }
        }
        if (params != null) {
            // The id may still be empty here. onRechargeClick fills it again at click time if it
            // is still empty then.
            params.put(RechargeMsgResult.USER_ID, UserPrefs.getInstance(view.getContext()).getUserId());
        }

        if (TextUtils.isEmpty(UserPrefs.getInstance(AppContext2.getContext()).getUserId())) {
            LoginManager.getInstance().requestUserId(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int msgWhat, Map<String, String> parm) {

                }

                @Override
                public void onFail(Map<String, String> parm) {

                }
            });
        }

    }

    /*
     * 加载充值列表页面
     */
    @Override
    public void loadRechargeList(String cwId, String subtype, int pageIndex) {

        // A list already fetched by the login-check launcher comes in through this extra and is
        // shown without a second request. In that case cwId, subtype and pageIndex are ignored.
        Serializable serializable = intent.getSerializableExtra("recharge_list_bean");
        if (serializable != null && serializable instanceof RechargeListBeanInfo) {
            rechargeListInfo = (RechargeListBeanInfo) serializable;
            refreshRechargeList();
            view.setRequestDataSuccess();
        } else {
            requestRechargeList(cwId , subtype , pageIndex);
        }

    }

    /**
     * Builds five text lines for the chapter-order bar from the cached balances and the order
     * bean. afterNum equal to 1, or a null bean, hides the bar instead.
     */
    private void showLotOrderInfo(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeans) {

        UserPrefs mprefs = UserPrefs.getInstance(view.getContext());
        String unit = mprefs.getBalanceUnit();
        int balance = mprefs.getBalance();
        int giftBalance = mprefs.getGiftBalance();
        String giftUnit = mprefs.getGiftBalanceUnit();

        if (lotOrderBeans != null) {
            // afterNum 为 1 时隐藏信息栏
            if (1 == lotOrderBeans.afterNum) {
                view.setInfoViewStatus(View.GONE);
            } else {
                // Slots hold, in order: chapter tips, balance, gift balance, amount payable and
                // the shortfall still to recharge.
                String[] infos = new String[5];
                // 订购章节
                if (!TextUtils.isEmpty(lotOrderBeans.tips)) {
                    infos[0] = "订购章节：" + lotOrderBeans.tips;
                } else {
                    infos[0] = "";
                }
                // 看点余额
                String balanceText = balance + unit;
                // balance + unit always has at least the number's digits, so this check never
                // finds it empty.
                if (!TextUtils.isEmpty(balanceText)) {
                    infos[1] = "看点余额：" + balanceText;
                } else {
                    infos[1] = "";
                }
                // 赠送看点余额
                String giftBalanceText = giftBalance + giftUnit;
                if (!TextUtils.isEmpty(giftBalanceText)) {
                    infos[2] = "赠送看点余额：" + giftBalanceText;
                } else {
                    infos[2] = "";
                }
                // 应付看点
                if (!TextUtils.isEmpty(lotOrderBeans.discountTips)) {
                    infos[3] = "应付看点：" + lotOrderBeans.discountTips;
                    // 还需充值看点
                    if (!TextUtils.isEmpty(lotOrderBeans.discountPrice)) {
                        try {
                            // Example: discountPrice "120", balance 50 and giftBalance 30 give 120
                            // - 50 - 30 = 40, shown as 40 followed by the balance unit.
                            int price = Integer.parseInt(lotOrderBeans.discountPrice);
                            int chargeCount = price - balance - giftBalance;
                            infos[4] = "当前看点不足，还需充值：" + chargeCount + unit;
                        } catch (Exception e) {
                            infos[4] = "";
                        }
                    } else {
                        infos[4] = "";
                    }
                } else {
                    infos[4] = "";
                }
                view.setLotOrderViewInfos(infos);
            }
        } else {
            view.setInfoViewStatus(View.GONE);
        }
    }

    /**
     * Forwards the VIP bean, which may be null when orderSelect was absent or of another type.
     */
    private void showVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipBeans) {
        view.setVipOpenTopInfo(vipBeans);
    }

    @Override
    public void reportPageEntry() {//上报入口
        if (!TextUtils.isEmpty(sourceWhere)) {
            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum", sourceWhere, 1);
        }
    }

    /**
     * Callers set rechargeListInfo before calling, from the intent or from a successful response.
     * In lottery mode a list that fails matchLottery shows the failure page instead of prices.
     */
    private void refreshRechargeList() {
        // 抽奖充值且与充值列表不匹配时，展示失败页面
        if (lotteryType == 1 && rechargeListInfo != null && rechargeListInfo.matchLottery() == false) {
            view.lotteryFailed();
        } else {

            // 设置充值列表数据
            view.setRechargeList(rechargeListInfo);
            reportRechargeTypes(rechargeListInfo.getRechargeBeanList());
        }

    }

    // 数据上报
    public void reportRechargeTypes(List<RechargeListBean> listExpense) {
        if (listExpense != null && listExpense.size() > 0) {
            int size = listExpense.size();
            for (int i = 0; i < size; i++) {
                RechargeListBean reExpense = listExpense.get(i);
                if (reExpense != null && !TextUtils.isEmpty(reExpense.getType())) {
                    switch (RechargeWayUtils.getInt(reExpense.getType())) {
                        case 1:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_sms", sourceWhere, 1);
                            break;
                        case 2:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_alipay_mobile_pay", sourceWhere, 1);
                            break;
                        case 5:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_wechat_sdk_pay", sourceWhere, 1);
                            break;
                        case 6:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_payeco_credit_card", sourceWhere, 1);
                            break;
                        case 7:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_payeco", sourceWhere, 1);
                            break;
                        case 12:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_now_wechat_sdk_pay", sourceWhere, 1);
                            break;
                        case 13:
                            AnalyticsUtils.onEventCount(view.getContext(), "recharge_list_sum_wechat_wap_pay", sourceWhere, 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Order: the share receiver is removed first, then the static callback is cleared, then every
     * disposable in the shared container is cancelled.
     */
    @Override
    public void onDestroy() {

        unregisterWechatReceiver();

        try {
            if (callback != null) {
                // After this, any finish method that runs later builds its observer around a null
                // listener.
                callback = null;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        // 请求去掉
        requestDisposables.cancelAll();

    }


    /*
     * 注册接收分享状态广播
     */
    private void registerWechatReceiver() {
        // Removing any earlier receiver first keeps at most one registered, even after several
        // successful recharges.
        unregisterWechatReceiver();
        wechatReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {

                        // A missing code reads as -1. Codes 1 and 2 return before the award
                        // request. Code 0 dismisses the red-envelope dialog and continues. Any
                        // other code, -1 included, skips the switch and still reaches the award
                        // request.
                        int shareCode = intent.getIntExtra("err_code", -1);
                        ALog.d("RechargeListPresenterImpl,shareCode:" + shareCode);
                        switch (shareCode) {
                            case 0:
                                AnalyticsUtils.onEvent(context, "b414");
                                // 分享成功执行照常流程
                                if (redEnvelopesDialog != null && redEnvelopesDialog.isShowing()) {
                                    redEnvelopesDialog.dismiss();
                                }
                                break;
                            case 2:
                                return;
                            case 1:
                                return;

                        }
                        // Only this action gets the award request. The filter registers just this
                        // action, so a delivered broadcast normally matches.
                        if (action.equals("wechate.call.back.state.broadcast")) {
                            // doTaskGiveGift returns its result directly, so it runs on a worker
                            // thread through ThreadUtils.submit rather than on the main thread,
                            // where onReceive is called.
                            ThreadUtils.submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DoTaskGiveGiftBeanInfo beanInfo = ApiClient.getInstance(view.getContext()).doTaskGiveGift("3");
                                        // Only logs the status and the tips; nothing is shown to
                                        // the user, and any exception is logged and dropped.
                                        if (beanInfo != null && beanInfo.publicBean != null) {
                                            if (TextUtils.equals(beanInfo.publicBean.getStatus(), "0")) {
                                                ALog.d("RechargeListPresenterImpl,giveAward success");
                                            }
                                            ALog.d("RechargeListPresenterImpl,tips:" + beanInfo.tips);
                                        }
                                    } catch (Exception e) {
                                        ALog.printStackTrace(e);
                                    }
                                }
                            });
                        }

                    }
                }
            }
        };
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("wechate.call.back.state.broadcast");
        intentfilter.addCategory(Intent.CATEGORY_DEFAULT);
        // On API 33 and up, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            view.getHostActivity().registerReceiver(wechatReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            view.getHostActivity().registerReceiver(wechatReceiver, intentfilter);
        }
    }

    /* 反注册 广播 */
    private void unregisterWechatReceiver() {
        if (wechatReceiver != null) {
            ALog.d("RechargeListPresenterImpl,unRegisterBroadcastReceiver");
            // unregisterReceiver throws when the receiver is no longer registered; that exception
            // is dropped and the field is cleared either way.
            try {
                view.getHostActivity().unregisterReceiver(wechatReceiver);

            } catch (Exception e) {

            }
            wechatReceiver = null;
        }
    }

    @Override
    public void onRechargeClick(final RechargeMoneyBean bean) {
        // With no network, only a toast is shown: no report is sent and clickedRecharge is not
        // set.
        if (!NetworkUtils.isNetworkAvailable(AppContext2.getContext())) {
            ToastUtils.show(R.string.net_work_notuse);
        } else if (bean != null) {
            // Set before the debounce check, so a dropped double tap still counts as a click in
            // reportBackClick.
            clickedRecharge = true;
            long currentTimeMillis = System.currentTimeMillis();
            // Example: clicks at 1000 ms and 1300 ms. The second is dropped because 300 < 500, and
            // lastClickTime stays 1000, so a click at 1600 ms passes.
            if ((currentTimeMillis - lastClickTime) < 500) {
                return;
            }
            lastClickTime = currentTimeMillis;
            //点击充值金额 上报
            String couponId = view.getSelectCouponId();
            // The subtype report is sent before the environment check, so a click blocked by a
            // missing or old WeChat is still reported.
            reportRechargeSubtype(bean, couponId);

            // The WeChat check runs only when this setting returns non-zero. A true result means a
            // guidance dialog is showing, and the click stops before the loading dialog appears.
            if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
                String type = bean.getType();
                ALog.i(" recharge_way = " + type);
                boolean rechargeEnvInvalid = checkWechatEnvironment(type);
                ALog.i("rechargeEnvInvalid = " + rechargeEnvInvalid);
                if (rechargeEnvInvalid) {
                    return;
                }
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(view.getContext());
                loadingDialog.setMessage(view.getContext().getString(R.string.dialog_isLoading));
            }

            // Not cancelable while the payment starts; startDialogDelayDismiss makes it cancelable
            // after 20 seconds if it is still up.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

            startDialogDelayDismiss();

            // params must be non-null here, which parseIntentParams ensures. The user id is
            // refilled when the id request finished after parsing.
            if (TextUtils.isEmpty(params.get(RechargeMsgResult.USER_ID))) { //充值参数，为空
                params.put(RechargeMsgResult.USER_ID, UserPrefs.getInstance(AppContext2.getContext()).getUserId());
            }

            // These four keys are overwritten on every click, so a later click replaces an earlier
            // choice. The report methods and onSuccess read the amount and the way back from these
            // keys.
            params.put(RechargeMsgResult.RECHARGE_MONEY_ID, bean.getId());
            params.put(RechargeMsgResult.RECHARGE_COUPON_ID, couponId);
            params.put(RechargeMsgResult.RECHARGE_WAY, bean.getType());
            params.put(RechargeMsgResult.RECHARGE_MONEY, bean.getName());

            // 该页面唯一Observer，要覆盖所有的通知
            RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int what, Map parm) {// 充值成功
                    UserPrefs.getInstance(view.getContext()).onRechargeSuccess();

                    String price = params.get(RechargeMsgResult.RECHARGE_MONEY);

                    try {

                        // The order-success map is sent only when event reporting is enabled in
                        // prefs; the paytype key is added only when a way is set.
                        if( UserPrefs.getInstance(view.getContext()).isEventReportEnabled()){

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("money", price);
                            String param = "paytype";
                            String paytype = params.get(RechargeMsgResult.RECHARGE_WAY);

                            if (!TextUtils.isEmpty(paytype)) {
                                map.put(param, paytype);
                            }

                            AnalyticsUtils.onEventMap(view.getContext(), "app_switch_dz_start_order_success", map, 1);
                        }
                        // Inside the same try, so an exception here or in the event above is
                        // logged and the success flow still continues.
                        ScreenUtils.reportRecharge(parm);

                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }



                    // ORDER_PAYWAY_TYPE "1" reports result "5"; any other value, including a
                    // missing one, reports "1".
                    String flag = (String) parm.get("ORDER_PAYWAY_TYPE");
                    if ("1".equals(flag)) {
                        reportRechargeResult(bean.getType(), "5", parm);
                    } else {
                        reportRechargeResult(bean.getType(), "1", parm);
                    }

                    reportRechargeSuccess(bean.getType());

                    // Both sums come from this result. A missing total or vouchers sum resets
                    // to "", so no value from an earlier recharge is shown.
                    if (parm != null && !TextUtils.isEmpty((String) parm.get("recharge_this_time_sum"))) {
                        rechargeSumThisTime = (String) parm.get("recharge_this_time_sum");
                        if (!TextUtils.isEmpty((String) parm.get("recharge_this_time_vouchers_sum"))) {
                            rechargeVouchersSum = (String) parm.get("recharge_this_time_vouchers_sum");
                        } else {
                            rechargeVouchersSum = "";
                        }
                    } else {
                        rechargeSumThisTime = "";
                        rechargeVouchersSum = "";
                    }

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // Whole-book orders report to the caller and close at once. Lottery entries
                    // report but keep the page open. Regular entries go through the dialogs below.
                    if (isPackBook) {
                        finishWithPackSuccess(parm);
                    } else {
                        if (lotteryType == 1) {
                            notifyRechargeSuccess(parm);

                        } else {
                            // The result dialog appears only when the payment returned a total.
                            // Its cancel button finishes the page; its continue button defers the
                            // finish to onResume when continue is enabled in prefs, and otherwise
                            // does nothing.
                            if (!TextUtils.isEmpty(rechargeSumThisTime)) {
                                RechargeResultDialog mRechargeResultDialog = new RechargeResultDialog(view.getContext(), rechargeSumThisTime, rechargeVouchersSum, new RechargeResultDialog.RechargeResultListner() {
                                    @Override
                                    public void onConitue() {
                                        if (UserPrefs.getInstance(view.getContext()).isContinueEnabled()) {
                                            // 返回本页时再结束充值流程
                                            setExtraParams(parm);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        finishRechargeSuccess(parm);
                                    }
                                });
                                mRechargeResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface d) {
                                        // Reloads the list with empty arguments whenever the
                                        // result dialog closes, whichever button closed it.
                                        requestRechargeList("" , "" , 0);
                                    }
                                });
                                mRechargeResultDialog.show();
                            }

                            // 充值成功后，激活红包分享信息
                            String redEnvelopJson = (String) parm.get("give_red_envelopes_json");

                            if (!TextUtils.isEmpty(redEnvelopJson)) {
                                // When a result dialog is also shown, closing this dialog does not
                                // finish the page, because the result dialog owns that. Example:
                                // sum "" with envelope JSON present finishes on close; sum "30"
                                // with JSON present does not.
                                redEnvelopesDialog = new RechargeGiveRedEnvelopes(view.getHostActivity(),
                                        new DialogInterface.OnDismissListener() {

                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (TextUtils.isEmpty(rechargeSumThisTime)) {
                                                    finishRechargeSuccess(parm);
                                                }
                                            }
                                        });
                                redEnvelopesDialog.show(redEnvelopJson);
                                // The receiver is registered only after the red-envelope dialog is
                                // shown, so a share callback can close it. It stays registered
                                // until onDestroy, or until a later recharge's receiver replaces it.
                                registerWechatReceiver();
                            } else {
                                // Neither dialog is shown, so the success is reported to the
                                // caller and the page closes at once.
                                if (TextUtils.isEmpty(rechargeSumThisTime)) {
                                    finishRechargeSuccess(parm);
                                }
                            }

                        }

                    }


                }

                @Override
                public void onFail(Map parm) {
                    String rechargeMsg = null;
                    if (null != parm) {
                        rechargeMsg = RechargeMsgUtils.getRechargeMsg(parm);
                        if (!TextUtils.isEmpty(rechargeMsg)) {
                            ALog.e("RechargeListActivity:onFail:" + parm.toString());
                        }

                        ToastUtils.show(rechargeMsg);
                        // Logs the failure with the source label; user null and type 1 are passed
                        // as given.
                        LoginLogService.logFailure(view.getContext(), null, parm, 1, "充值:" + sourceWhere);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Payment failure (result "3") is reported only when the result carries an
                        // order number and a status, and the status is not "6".
                        if ((!TextUtils.isEmpty((CharSequence) parm.get("recharge_order_num")))
                                && !TextUtils.isEmpty((CharSequence) parm.get("recharge_status"))
                                && !TextUtils.equals((CharSequence) parm.get("recharge_status"), "6")) {
                            reportRechargeResult(bean.getType(), "3", parm);
                        }
                    }
                }

                @Override
                public void onStatusChange(int what, Map<String, String> parm) {
                    // Some ways show the message as-is; the others show it as a wait message with
                    // a 60000 ms (60 s) limit.
                    String msg = parm.get("status_change_msg");
                    if (RechargeWayUtils.isDialogNoNeedWaitTips(bean.getType())) {
                        loadingDialog.setMessage(msg);
                    } else {
                        loadingDialog.setWaitMessage(msg, 60000L);
                    }

                }

                @Override
                public void onRechargeStatus(int rechargeStatus, Map<String, String> resultParams) {
                    // Each order-stage change goes to reportOrderStatus, which logs it and reports
                    // the failing stages.
                    reportOrderStatus(bean, rechargeStatus, resultParams);
                }
            }, action);

            // The request always uses the RECHARGE ordinal. The entry action is passed only to the
            // observer, which tags results with it.
            UtilRecharge.getDefault().execute(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), rechargeObserver);
            // 点击充值 数据 上报
            reportRechargeClick(bean.getType(), sourceWhere);
        }
    }

    /**
     * Returns true when a blocking dialog was shown, which makes onRechargeClick stop. Only the
     * two WeChat ways are checked; every other way returns false. rechargeWeChatVersionValid ends
     * as 1 when OK, -1 when the version is too old and -2 when the package is missing.
     */
    private boolean checkWechatEnvironment(final String type) {
        int rechargeWeChatVersionValid;
        // Kept only for the success log line at 758. It is replaced when the version is read.
        String versionName = "0.0.0.xxx";
        StringBuilder logs = new StringBuilder();
        boolean isWechatRecharge = RechargeWayUtils.isWechatWapPay(type)
                || RechargeWayUtils.isWechatMobilePay(type);
        if (isWechatRecharge) {
            PackageManager pm = view.getContext().getPackageManager();
            String pkName = "com.tencent.mm";
            try {
                PackageInfo mPackageInfo = pm.getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
                // Only the WAP way checks the version. For the mobile-pay way, having the package
                // installed is enough.
                if (mPackageInfo != null && RechargeWayUtils.isWechatWapPay(type)) {
                    versionName = mPackageInfo.versionName;
                    // A compare result of 0 or less marks the installed version as too old (-1).
                    if (AppVersionUtil.compare(versionName, "6.0.2.xxx", 3) < 1) { // 必须微信6.0.2以上
                        rechargeWeChatVersionValid = -1;
                        String log = "微信版本过低：versionName = " + mPackageInfo.versionName;
                        ALog.i(log);
                        logs.append(log);
                    } else {
                        rechargeWeChatVersionValid = 1;
                    }
                } else {
                    rechargeWeChatVersionValid = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                rechargeWeChatVersionValid = -2;
                String log = "未安装微信：包\"com.tencent.mm\"未找到";
                ALog.i(log);
                logs.append(log);
            }

            if (rechargeWeChatVersionValid < 0) {
                // Both failure codes are logged with the way and the reasons collected in logs
                // before any dialog is shown.
                LoginLogService.logError(view.getContext(), "w911", type + "-》" + logs.toString(), "", "");
                // The market list is kept final so the install buttons below can pass it to
                // installFromMarket.
                final List list = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (list == null || list.size() <= 0) {// 注意 没有应用市场，只提示，不自动安装微信
                    TipDialog tipDialog = new TipDialog(view.getContext());
                    tipDialog.withTitle("检测到您未安装微信，请先安装微信，或更换其他方式充值")
                            .withContent("若您已安装了微信，请先打开微信，然后返回本页面继续充值")
                            .withButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            })
                            .show();
                    return true;
                }
                // Choose the dialog: -2 offers to install from a market, -1 offers to upgrade.
                // Both call installFromMarket with the same package and market list.
                switch (rechargeWeChatVersionValid) {
                    case -2: {// 未找到指定包
                        final TipDialog tipDialog = new TipDialog(view.getContext());
                        tipDialog.withTitle("检测到您未安装微信，请先安装微信，或更换其他方式充值")
                                .withContent("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值")
                                .withButton("安装微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // 跳转到微信安装
                                        boolean installSuccess = AppInstallUtils.installFromMarket(view.getContext(), "com.tencent.mm", list);
                                        if (!installSuccess) {
                                            final TipDialog tipDialog = new TipDialog(view.getContext());
                                            tipDialog.withTitle("无法自动安装微信，请手动安装微信或更换其他充值方式")
                                                    .withContent("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值")
                                                    .withButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            tipDialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        // This refers to the outer dialog, because the inner one
                                        // is scoped to the if block. The install dialog closes
                                        // whether or not the market install started.
                                        tipDialog.dismiss();
                                    }
                                }).show();
                        break;
                    }
                    case -1: {// 微信版本过低
                        final TipDialog tipDialog = new TipDialog(view.getContext());
                        tipDialog.withTitle("微信版本过低，请升级微信至最新版或更换充值方式")
                                .withContent("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值")
                                .withButton("升级微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转到微信安装
                                        boolean installSuccess = AppInstallUtils.installFromMarket(view.getContext(), "com.tencent.mm", list);
                                        if (!installSuccess) {
                                            final TipDialog tipDialog = new TipDialog(view.getContext());
                                            tipDialog.withTitle("无法自动安装微信，请手动安装微信或更换其他充值方式")
                                                    .withContent("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值")
                                                    .withButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            tipDialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        tipDialog.dismiss();
                                    }
                                });

                        // Shown here instead of at the end of the builder chain; the dialog is the
                        // same.
                        tipDialog.show();
                        break;
                    }
                }
                // Both the -1 and the -2 paths block the recharge.
                return true;
            } else {
                ALog.i("已正确安装微信：versionName = " + versionName);
            }
        }

        return false;
    }

    /**
     * Maps a stage code to a log label. Stages 2, 6, 7 and 8 also report results "2", "4", "6" and
     * "7". Example: stage 6 reports "4" and logs the order-notify failure. Stages 1, 4 and 5 are
     * only logged, and a null map skips everything after the first log.
     */
    private void reportOrderStatus(RechargeMoneyBean bean, int rechargeStatus, Map<String, String> resultParams) {
        ALog.d("RechargeListPresenterImpl onRechargeStatus status:" + rechargeStatus);
        if (resultParams != null) {
            String status = "";
            switch (rechargeStatus) {
                case 1:
                    status = "开始下单";
                    break;
                case 2:
                    status = "下单失败";
                    reportRechargeResult(bean.getType(), "2", resultParams);
                    break;
                case 3:
                    String orderid = resultParams.get("recharge_order_num");
                    // The amount and the way come from the presenter's params, filled at click
                    // time, not from resultParams.
                    String money = params.get(RechargeMsgResult.RECHARGE_MONEY);
                    // The start-order event is sent only when reporting is enabled in prefs; the
                    // status label is the same either way.
                    if( UserPrefs.getInstance(view.getContext()).isEventReportEnabled()){

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("money", money);
                        String param = "paytype";
                        String paytype = params.get(RechargeMsgResult.RECHARGE_WAY);

                        if (!TextUtils.isEmpty(paytype)) {
                            map.put(param, paytype);
                        }
                        AnalyticsUtils.onEventMap(view.getContext(), "app_switch_dz_start_order", map, 1);
                        status = "发起充值";
                    } else {
                        status = "发起充值";
                    }
                    break;
                case 4:
                    status = "订单通知开始";
                    break;
                case 5:
                    status = "订单通知成功";
                    break;
                case 6:
                    reportRechargeResult(bean.getType(), "4", resultParams);
                    status = "订单通知失败";
                    break;
                case 7:
                    reportRechargeResult(bean.getType(), "6", resultParams);
                    status = "优惠券占用，下单失败";
                    break;
                case 8:
                    reportRechargeResult(bean.getType(), "7", resultParams);
                    status = "优惠券使用，下单失败";
                    break;
            }

            ALog.d("onRechargeStatus:" + status);
        }
    }

    /**
     * Used only for whole-book orders. pack_status is forced to "200", the result goes to the
     * caller through update with what 311 and a zero error code, and the page closes.
     */
    private void finishWithPackSuccess(Map parm) {
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), callback,
                action);
        // put alone would replace the value; after both calls the key holds "200".
        parm.remove("pack_status");
        parm.put("pack_status", "200");
        RechargeMsgResult mRechargeMsgResult = new RechargeMsgResult(parm);// 提供充值结果
        // 消息给上一层传递
        mRechargeMsgResult.errType.setErrCode(action, 0);
        mRechargeMsgResult.what = 311;
        rechargeObserver.update(mRechargeMsgResult);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        view.finishActivity();
    }

    /**
     * Same report as finishRechargeSuccess but the page stays open. Lottery entries use this path.
     */
    private void notifyRechargeSuccess(Map parm) {
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), callback,
                action);
        RechargeMsgResult mRechargeMsgResult = new RechargeMsgResult(parm);// 提供充值结果
        // 消息给上一层传递
        mRechargeMsgResult.errType.setErrCode(action, 0);
        mRechargeMsgResult.what = 200;
        rechargeObserver.onSuccess(mRechargeMsgResult);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reports a zero-error success with what 200 to the launcher's callback and closes the page.
     * It is called from the result dialog's cancel, the red-envelope dismiss, the no-dialog path
     * and onResume.
     */
    private void finishRechargeSuccess(Map parm) {
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), callback,
                action);
        RechargeMsgResult mRechargeMsgResult = new RechargeMsgResult(parm);// 提供充值结果
        // 消息给上一层传递
        mRechargeMsgResult.errType.setErrCode(action, 0);
        mRechargeMsgResult.what = 200;
        rechargeObserver.onSuccess(mRechargeMsgResult);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }

    /**
     * Same code-to-event mapping as reportRechargeTypes, sent once for the successful way; unknown
     * codes send nothing.
     */
    public void reportRechargeSuccess(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (RechargeWayUtils.getInt(type)) {
                case 1:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_sms", sourceWhere, 1);
                    break;
                case 2:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_alipay_mobile_pay", sourceWhere, 1);
                    break;
                case 5:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_wechat_sdk_pay", sourceWhere, 1);
                    break;
                case 6:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_payeco_credit_card", sourceWhere, 1);
                    break;
                case 7:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_payeco", sourceWhere, 1);
                    break;
                case 12:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_now_wechat_wap_pay", sourceWhere, 1);
                    break;
                case 13:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_su_wechat_wap_pay", sourceWhere, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The sourceWhere parameter hides the field; onRechargeClick passes the field value in.
     */
    public void reportRechargeClick(String type, String sourceWhere) {
        if (!TextUtils.isEmpty(type)) {
            switch (RechargeWayUtils.getInt(type)) {
                case 1:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_sms", sourceWhere, 1);
                    break;
                case 2:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_alipay_mobile_pay", sourceWhere, 1);
                    break;
                case 5:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_wechat_sdk_pay", sourceWhere, 1);
                    break;
                case 6:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_payeco_credit_card", sourceWhere, 1);
                    break;
                case 7:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_payeco", sourceWhere, 1);
                    break;
                case 12:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_now_wechat_pay", sourceWhere, 1);
                    break;
                case 13:
                    AnalyticsUtils.onEventCount(view.getContext(), "recharge_click_wechat_wap_pay", sourceWhere, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击充值时，充值类型上报
     *
     * @param bean
     */
    private void reportRechargeSubtype(RechargeMoneyBean bean, String couponId) {

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("money", bean.getName());

        String bid = "";
        //充值单本书
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook"))
                && !TextUtils.isEmpty(params.get("commodity_id"))) {
            bid = params.get("commodity_id");
        }
        //看书页充值
        else if (!TextUtils.isEmpty(params.get("bookId"))) {
            bid = params.get("bookId");
        }

        mHashMap.put("bid", bid);

        mHashMap.put("ext", getOperateFrom());

        mHashMap.put("coupon_id", couponId);

        mHashMap.put("coupon_status", view.getLogCouponStatus());

        // The amount's own recharge_type is sent as cztype, separately from the way passed as the
        // event value below.
        mHashMap.put("cztype", bean.recharge_type + "");

        EventTracker.getInstance().logEvent("cz", "subtype", bean.getType(), mHashMap, trackId);
    }

    /**
     * 充值结果上报
     *
     * @param rechargeWay
     * @param czResult    1:成功 ,2:下单失败,3:支付失败,4:订单通知失败
     * @param resultParams
     */
    private void reportRechargeResult(String rechargeWay, String czResult, Map<String, String> resultParams) {
        if (resultParams != null) {
            try {
                HashMap<String, String> mHashMap = new HashMap<String, String>();
                String czcode = nonNullString(resultParams.get("err_code"));
                String orderid = nonNullString(resultParams.get("recharge_order_num"));
                // The concatenation runs before nonNullString, so the result is never empty.
                // Example: errdes "E1" with no more_desc gives "E1:null".
                String desc = nonNullString(resultParams.get("errdes") + ":" + resultParams.get("more_desc"));
                String bid = "";
                if (params != null) {
                    //充值单本书
                    if ("1".equals(params.get("rechargelistpresenterimpl_packbook"))
                            && !TextUtils.isEmpty(params.get("commodity_id"))) {
                        bid = params.get("commodity_id");
                        mHashMap = EventParams.addCommonParams(mHashMap);
                    }
                    //看书页充值
                    else if (!TextUtils.isEmpty(params.get("bookId"))) {
                        bid = params.get("bookId");
                        mHashMap = EventParams.addBookParams(view.getContext(), mHashMap, bid);
                    } else {
                        // getOperateFrom returns "2" only for the personal-center entry.
                        if ("2".equals(getOperateFrom())) {
                            mHashMap.put("gh_type", "22");
                            mHashMap.put("gh_pn", "person_center");
                            mHashMap.put("gh_pi", "person_center");
                        } else {
                            mHashMap = EventParams.addCommonParams(mHashMap);
                        }
                    }
                }

                // Empty unless reportOrderPage ran first and found an order_path.
                mHashMap.put("order_path", orderPath);

                mHashMap.put("cztype", rechargeWay);
                mHashMap.put("result", czResult);
                mHashMap.put("czcode", czcode);
                mHashMap.put("orderid", orderid);
                mHashMap.put("desc", desc);
                mHashMap.put("bid", bid);

                mHashMap.put("ext", getOperateFrom());

                // Inside the try, so a failure while building or sending the map is logged and
                // does not stop the payment flow.
                EventTracker.getInstance().track("czjg", mHashMap, trackId);
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    /**
     * Returns "" for null or empty input, and the value itself otherwise.
     */
    public String nonNullString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * 打点-返回点击
     *
     * @param isBack 是否点击返回键
     */
    @Override
    public void reportBackClick(boolean isBack) {

        HashMap<String, String> mHashMap = new HashMap<String, String>();

        String bid = "";
        //充值单本书
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook"))
                && !TextUtils.isEmpty(params.get("commodity_id"))) {
            bid = params.get("commodity_id");
        }
        //看书页充值
        else if (!TextUtils.isEmpty(params.get("bookId"))) {
            bid = params.get("bookId");
        }

        mHashMap.put("bid", bid);

        if (isBack) {
            mHashMap.put("back_type", "1");
        } else {
            mHashMap.put("back_type", "0");
        }

        if (clickedRecharge) {
            mHashMap.put("click_recharge", "1");
        } else {
            mHashMap.put("click_recharge", "0");
        }

        EventTracker.getInstance().logEvent("cz", "gb", null, mHashMap, trackId);

    }


    /**
     * Reports a failure to the launcher's callback with what 400, the same params and msg under
     * more_desc. Then it closes: lottery entries close the page view, other entries finish the
     * activity.
     */
    @Override
    public void showRechargeFailure(String msg) {
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), callback, action);
        RechargeMsgResult mRechargeMsgResult = new RechargeMsgResult(params);// 提供充值结果
        mRechargeMsgResult.what = 400;
        mRechargeMsgResult.errType.setErrCode(action.actionCode(), 2);
        mRechargeMsgResult.map.put("more_desc", msg);
        rechargeObserver.update(mRechargeMsgResult);

        //从抽奖中心跳转
        if (lotteryType == 1) {
            view.closedCurrentPage();
        } else {
            view.finishActivity();
        }
    }

    @Override
    public void reportOrderPage() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        String bid = "";
        if (params != null) {
            //充值单本书
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook"))
                    && !TextUtils.isEmpty(params.get("commodity_id"))) {
                bid = params.get("commodity_id");
            }
            //看书页充值
            else if (!TextUtils.isEmpty(params.get("bookId"))) {
                bid = params.get("bookId");
                mHashMap = EventParams.addBookParams(view.getHostActivity(), mHashMap, bid);
            }

            if (!TextUtils.isEmpty(params.get("order_path"))) {

                orderPath = params.get("order_path");
            }

        }
        mHashMap.put("ext", getOperateFrom());

        mHashMap.put("order_path", orderPath);

        mHashMap.put("bid", bid);

        EventTracker.getInstance().logPageView(view.getHostActivity(), mHashMap, trackId);
    }


    /**
     * Read from the intent on every call, so refreshIntent changes the answer. Example: the
     * personal-center constant gives "2". A missing or unknown value gives "7", the same as the
     * single-book constant.
     */
    public String getOperateFrom() {

        String operateFrom = intent.getStringExtra("operatefrom");

        if (TextUtils.equals(operateFrom, RechargeConstants.FROM_RECHARGE_TAB)
                || TextUtils.equals(operateFrom, RechargeConstants.FROM_HOME_TAB)) {
            operateFrom = "1";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_PERSONAL_CENTER)) {
            operateFrom = "2";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_PERSONAL_TOOLBAR)) {
            operateFrom = "3";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_READER_DOWNLOAD)) {
            operateFrom = "4";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_READER_GIFT_CHAPTER)) {
            operateFrom = "5";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_SINGLE_BOOK)) {
            operateFrom = "7";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_READING_TIME)) {
            operateFrom = "8";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_LOTTERY_CENTER)) {
            operateFrom = "10";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_POINTS_MALL)) {
            operateFrom = "12";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_CUSTOM_BOOK)) {
            operateFrom = "13";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_TRAFFIC_GUIDE)) {
            operateFrom = "14";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.FROM_GIFT_EXCHANGE)) {
            operateFrom = "15";
        } else {
            operateFrom = "7";
        }

        return operateFrom;
    }

    /**
     * Stores the result for onResume to finish with; nothing clears it afterwards.
     */
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onResume() {

        if (extraParams != null) {
            finishRechargeSuccess(extraParams);
        }

    }

    @Override
    public void refreshIntent() {
        intent = view.getHostActivity().getIntent();
    }

    @Override
    public void reloadData() {

        requestRechargeList("" , "" , 0);

    }

    /**
     * Opens the page without a login check and without a prefetched list; it passes the lottery
     * type through and has no VIP bean.
     */
    public static void startRechargeList(Context ctx, Listener listener, String from, String sourceWhere,
                                         int action, HashMap<String, String> params, String trackId, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeans, String active_id, int rechargeLotteryType) {

        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ToastUtils.show(R.string.net_work_notuse);
            return;
        }

        openRechargeListActivity(ctx, listener, action, sourceWhere, params, trackId, from, lotOrderBeans, null, null, active_id, rechargeLotteryType);

    }

    /**
     * Same as the VIP launcher with no VIP bean, so lotteryType is always 0 on this path.
     */
    public static void startRechargeListDefault(Context ctx, Listener listener, String from, String sourceWhere,
                                                int action, HashMap<String, String> params, String trackId, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeans, String active_id) {

        startRechargeListForVip(ctx, listener, from, sourceWhere, action, params, trackId, lotOrderBeans, null, active_id);

    }

    /**
     * Logged-out users go through the login-check request, which may send them to login first.
     * Logged-in users get the page directly, with lotteryType 0.
     */
    public static void startRechargeListForVip(Context ctx, Listener listener, String from, String sourceWhere,
                                               int action, HashMap<String, String> params, String trackId, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, String active_id) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ToastUtils.show(R.string.net_work_notuse);
            return;
        }

        if (!UserPrefs.getInstance(ctx).isLoggedIn()) {
            startRechargeListWithLoginCheck(ctx, listener, from, sourceWhere, action, params, trackId, lotOrderBean, vipOpenListBean, active_id, 0);
        } else {
            openRechargeListActivity(ctx, listener, action, sourceWhere, params, trackId, from, lotOrderBean, vipOpenListBean, null, active_id, 0);
        }
    }

    /**
     * Installs the static callback before starting the page, so whichever launch ran last owns it.
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context.
     */
    private static void openRechargeListActivity(Context ctx, Listener listener, int action,
                                                 String sourceWhere, HashMap<String, String> params, String trackId, String from, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, RechargeListBeanInfo rechargeListBeanInfo, String active_id, int rechargeLotteryType) {
        Intent intent = new Intent(ctx, RechargeListActivity.class);
        callback = listener;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", action);
        intent.putExtra("sourceWhere", sourceWhere);
        // The lottery type goes under "recharge_type". parseIntentParams takes lotteryType from
        // the view, not from this key directly.
        intent.putExtra("recharge_type", rechargeLotteryType);

        if (params != null) {
            intent.putExtra("params", params);
        }

        if (!TextUtils.isEmpty(trackId)) {
            intent.putExtra("trackId", trackId);
        }


        // A chapter-order bean takes precedence; the VIP flag is set only when the VIP bean is the
        // one sent.
        if (lotOrderBean != null) {
            intent.putExtra("orderSelect", lotOrderBean);
        } else if (vipOpenListBean != null) {
            intent.putExtra("orderSelect", vipOpenListBean);
            intent.putExtra("is_vip_open_recharge", true);
        }

        if (rechargeListBeanInfo != null) {
            intent.putExtra("recharge_list_bean", rechargeListBeanInfo);
        }

        // Becomes selectedCouponId on the page, which is the coupon argument of each list request.
        intent.putExtra("selectedCouponId", active_id);

        // The raw entry constant; getOperateFrom maps it to a numeric code for reports.
        intent.putExtra("operatefrom", from);

        ctx.startActivity(intent);

        // The custom transition is used only for lottery entries and only when ctx is an Activity;
        // other entries go through BaseActivity.showActivity.
        if (rechargeLotteryType == 1) {

            if (ctx != null && ctx instanceof Activity) {

                Activity mActivity = (Activity) ctx;
                mActivity.overridePendingTransition(R.anim.anim_activityin, R.anim.ac_out_keep);
            }
        } else {
            BaseActivity.showActivity(ctx);
        }

    }

    /**
     * After 20000 ms (20 s), a loading dialog that is still up becomes cancelable, unless the host
     * is finishing. The timer is stored so that onDestroy cancels it.
     */
    private void startDialogDelayDismiss() {
        Disposable disposable = ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {

                if (loadingDialog != null && loadingDialog.isShowing() && view.getHostActivity() != null && !view.getHostActivity().isFinishing()) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(true);
                }
            }
        }, 20000L);
        requestDisposables.put("dialogDelayDismiss", disposable);
    }

    /**
     * Fetches the list on an io thread and handles it on the main thread. Success stores the list
     * and refreshes the view; a false isSuccess or an error shows the network-error state.
     */
    private void requestRechargeList(String cwId,String subtype, int pageIndex) {

        Disposable disposable = Observable.create(new ObservableOnSubscribe<RechargeListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RechargeListBeanInfo> emitter) {
                RechargeListBeanInfo beanInfo = null;
                try {
                    beanInfo = ApiClient.getInstance(AppContext2.getContext()).getRechargeList(selectedCouponId, cwId, subtype, pageIndex);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // When the fetch threw, beanInfo is null, and RxJava 2 turns a null onNext into
                // onError, so setNetErrorShow still runs.
                emitter.onNext(beanInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                onResult((RechargeListBeanInfo) o);
            }

            public void onResult(RechargeListBeanInfo result) {

                // Only a non-null, successful response replaces rechargeListInfo; a failed reload
                // keeps the previous data.
                if (result != null && result.isSuccess()) {
                    rechargeListInfo = result;
                    refreshRechargeList();
                    view.setRequestDataSuccess();
                } else {
                    view.setNetErrorShow();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setNetErrorShow();
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onStart() {
                super.onStart();
            }
        });
        // Stored under a fixed key so onDestroy's cancelAll stops a pending fetch.
        requestDisposables.put("getRechargeListDataInner", disposable);
    }

    /**
     * Prefetches the list with the coupon id before the page opens. A need-login answer routes to
     * a forced login and saves the launch arguments with LoginStateUtils; otherwise the page opens
     * with the list attached, so loadRechargeList makes no second request.
     */
    private static Disposable startRechargeListWithLoginCheck(
            final Context ctx, final Listener listener, final String from, final String sourceWhere,
            final int action, final HashMap<String, String> params, final String trackId, final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, final VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, final String active_id, final int lotteryType) {

        Disposable disposable = Observable.create(new ObservableOnSubscribe<RechargeListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RechargeListBeanInfo> emitter) {
                RechargeListBeanInfo beanInfo = null;
                try {
                    // The coupon id is the only filter; the paging arguments are empty and 0.
                    beanInfo = ApiClient.getInstance(AppContext2.getContext()).getRechargeList(active_id, "", "", 0);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(beanInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                onResult((RechargeListBeanInfo) o);
            }

            public void onResult(RechargeListBeanInfo result) {

                if (result != null && result.isSuccess()) {
                    // The server decides whether login is required, even though the caller only
                    // checked the local login flag.
                    if (result.isNeedLogin()) {
                        Intent intent = new Intent(ctx, LoginActivity.class);
                        intent.putExtra("is_force_login", true);
                        ctx.startActivity(intent);
                        LoginStateUtils.getInstance().setLoginType(6);
                        // The launch arguments are saved for after login; the order and VIP beans
                        // are not among them.
                        LoginStateUtils.getInstance().saveRechargeParams(listener, action, sourceWhere, params, trackId, from, lotteryType, active_id);
                    } else {
                        openRechargeListActivity(ctx, listener, action, sourceWhere, params, trackId, from, lotOrderBean, vipOpenListBean, result, active_id, lotteryType);
                    }

                } else {
                    // A missing or failed response only shows a toast; the page is not opened.
                    ToastUtils.show(R.string.net_work_notcool);
                }

                // The progress dialog from onStart is closed on every result, whether the page
                // opened or not.
                if (ctx instanceof BaseActivity) {
                    ((BaseActivity) ctx).dissMissDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(R.string.net_work_notcool);

                if (ctx instanceof BaseActivity) {
                    ((BaseActivity) ctx).dissMissDialog();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onStart() {
                if (ctx instanceof BaseActivity) {
                    ((BaseActivity) ctx).showDialog();
                }
            }
        });
        // Put in the shared static container, so any presenter's onDestroy can cancel this pending
        // launch.
        requestDisposables.put("getRechargeListDataInners", disposable);
        return disposable;
    }

}
