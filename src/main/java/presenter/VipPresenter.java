/*
 * Drives VIP purchase flows for a SuperMoneyHost view. It loads the VIP plan list, asks the server
 * to open a chosen plan, starts the recharge list for a VIP plan, and runs a direct super-VIP
 * recharge through UtilRecharge, with an optional WeChat environment check first. Server requests
 * run on RxJava IO threads and report back on the main thread; the recharge reports back through
 * RechargeObserver callbacks. payVipBean and rechargeVip share one static tap guard, and the
 * super-VIP recharge has its own. A successful opening stores VIP flags in UserPrefs, broadcasts
 * refresh events and calls view.onVipPaySuccess.
 */
package presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.tormedex.AppContext2;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.dialog.LoadingDialog;
import com.tormedex.dialog.TipDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.loader.BookLoader;
import com.tormedex.net.ApiClient;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.service.LoginLogService;
import com.tormedex.utils.AppInstallUtils;
import com.tormedex.utils.AppVersionUtil;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.UserPrefs;
import com.dzpay.recharge.api.UtilRecharge;
import com.dzpay.recharge.bean.RechargeAction;
import com.dzpay.recharge.bean.RechargeMsgResult;
import com.dzpay.recharge.utils.RechargeMsgUtils;
import com.dzpay.recharge.utils.RechargeWayUtils;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import statistics.EventTracker;
import contract.SuperMoneyHost;

public class VipPresenter {
    /**
     * This field is static, so it is shared by every instance and by both payVipBean and
     * rechargeVip: a tap on either one blocks the other for 1300 ms.
     */
    private static long lastClickTime = 0;
    /**
     * Per-instance tap guard used only by rechargeSuperMoney, with a shorter 500 ms window.
     */
    private long lastRechargeClickTime;
    private SuperMoneyHost view;
    private String trackId;

    public VipPresenter(SuperMoneyHost view) {
        this.view = view;
        // Created once per presenter, so every tracking event this instance logs carries the same
        // id.
        this.trackId = EventTracker.newTrackId();
    }

    /**
     * Also used to refresh the plans after a failed payVipBean (when reloadOnFail is set) and
     * after a successful rechargeVip.
     */
    public void loadVipList() {
        try {
            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> e) throws Exception {
                    VipOpenListBeanInfo bean = null;
                    try {
                        bean = ApiClient.getInstance(view.getContext()).getVipOpenList();
                    } catch (Exception e1) {
                        ALog.printStackTrace(e1);
                    }
                    e.onNext(bean);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object vipOpenList) {
                    handleVipList((VipOpenListBeanInfo) vipOpenList);
                }

                public void handleVipList(VipOpenListBeanInfo vipOpenListBeanInfo) {
                  // A null or unsuccessful response and an empty or missing vipList all end in
                  // showDataError. For example, a successful response with zero plans is reported
                  // as an error, not as an empty state.
                  if (vipOpenListBeanInfo != null && vipOpenListBeanInfo.isSuccess()) {
                        if (vipOpenListBeanInfo.vipList != null && vipOpenListBeanInfo.vipList.size() > 0) {
                            view.setVipData(vipOpenListBeanInfo);
                        } else {
                            view.showDataError("");
                        }
                    } else {
                        view.showDataError("");
                    }

                }


                @Override
                public void onError(Throwable t) {
                    view.showDataError("");
                }

                @Override
                public void onComplete() {
                    // Only onComplete hides the progress, so a load that ends in onError leaves
                    // the hiding to the view.
                    view.dissLoadProgress();
                }

                @Override
                protected void onStart() {
                    view.showLoadProgress();
                }
            });
        } catch (Exception e) {
            ALog.printStackTrace(e);
            view.showDataError("");
        }
    }

    /**
     * Asks the server to open the given plan. useBalance becomes the flag sent with the request,
     * and reloadOnFail makes a server-side refusal reload the plan list.
     */
    public void payVipBean(final VipOpenListBeanInfo.VipOpenListBean bean, final boolean useBalance, final boolean reloadOnFail) {
        if (bean == null) {
            return;
        }
        long rightNow = System.currentTimeMillis();
        // Worked example: lastClickTime 8000 and a tap at 10000 give a gap of 2000, which is more
        // than 1300, so the call proceeds and stores 10000. A second tap at 11000 gives a gap of
        // 1000 and is dropped.
        if (rightNow - lastClickTime > 1300) {
            lastClickTime = rightNow;
        } else {
            return;
        }
        // The start event, with value "1", is logged before the request, even if the request later
        // fails.
        trackVipPayStart();
        Observable.create(new ObservableOnSubscribe<VipOpenBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VipOpenBeanInfo> e) throws Exception {
                VipOpenBeanInfo bean1 = null;
                try {
                    String payTotal = bean.payTotal;
                    String id = bean.id;
                    // The boolean goes to the server as the string "1" or "0".
                    bean1 = ApiClient.getInstance(view.getContext()).openVip(payTotal, id, useBalance ? "1" : "0");
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                }
                e.onNext(bean1);
                e.onComplete();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object vipPayBeanInfo) {
                handleVipPayResult((VipOpenBeanInfo) vipPayBeanInfo);
            }

            public void handleVipPayResult(VipOpenBeanInfo vipOpenBeanInfo) {
             // The dialog is dismissed before any branch runs, and onComplete dismisses it again
             // afterwards.
             view.dissMissDialog();
                if (vipOpenBeanInfo != null && vipOpenBeanInfo.isSuccess()) {
                    // Only result 1 counts as opened. The VIP flag is always stored, but the
                    // expiry is written only when it is non-empty, so an earlier stored expiry
                    // stays otherwise.
                    if (vipOpenBeanInfo.result.intValue() == 1) {
                        UserPrefs userPrefs = UserPrefs.getInstance(view.getContext());
                        userPrefs.putInt("dz.sp.is.vip", 1);
                        if (!TextUtils.isEmpty(vipOpenBeanInfo.vipExpiredTime)) {
                            userPrefs.putString("dz.sp.vip.expired.time", vipOpenBeanInfo.vipExpiredTime);
                        }
                        // These messages let the detail screen, the order screen and any listener
                        // for code 500001 refresh after the VIP change.
                        EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                        EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                        EventBusUtils.sendMessage(500001, "", null);
                        ToastUtils.show(vipOpenBeanInfo.msg);
                        view.onVipPaySuccess();
                    } else {
                        // The reload is started before the server's message is toasted.
                        if (reloadOnFail)
                            loadVipList();
                        ToastUtils.show(vipOpenBeanInfo.msg);
                    }
                } else {
                    if (reloadOnFail)
                        loadVipList();
                    ToastUtils.show(R.string.net_work_notcool);
                }
            }


            @Override
            public void onError(Throwable t) {
                ALog.debug("toPay onError");
                view.dissMissDialog();
                ToastUtils.show(R.string.net_work_notcool);
            }

            @Override
            public void onComplete() {
                ALog.debug("toPay onComplete");
                view.dissMissDialog();
            }

            @Override
            protected void onStart() {
                // Dialog type 2 is shown when the observer subscribes, before the request starts.
                view.showDialogByType(2);
            }
        });
    }

    /**
     * Hands the chosen VIP plan to the recharge list flow. The autoOpen argument is not read here.
     */
    public void rechargeVip(VipOpenListBeanInfo.VipOpenListBean mVipOpenListBean, boolean autoOpen) {
        if (!NetworkUtils.isNetworkAvailable(view.getActivity())) {
            // 网络不可用
            ToastUtils.show(R.string.net_work_notuse);
        } else {
            // 网络可用，开始请求数据

            long rightNow = System.currentTimeMillis();
            // This uses the static lastClickTime shared with payVipBean, with the same 1300 ms
            // window and strict greater-than test.
            if ((rightNow - lastClickTime) > 1300) {
                lastClickTime = rightNow;
            } else {
                return;
            }

            // The dialog is opened here and closed by the listener on success or failure.
            view.showDialogByType(2);
            trackVipPayConfirm();
            // The ordinal of RechargeAction.NONE is passed as the action code.
            int action = RechargeAction.NONE.ordinal();

            Listener mRechargeListener = new Listener() {
                @Override
                public void onSuccess(int id, Map<String, String> successMap) {
                    // On success the plan list is reloaded so the view reflects the new VIP state.
                    loadVipList();
                    view.dissMissDialog();
                }

                @Override
                public void onFail(Map<String, String> failMap) {
                    view.dissMissDialog();
                }
            };
            // The activity's simple class name is passed as the source, and trackId ties the
            // recharge to this presenter's events.
            RechargeListPresenterImpl.startRechargeListForVip(view.getActivity(), mRechargeListener, view.getActivity().getClass().getSimpleName(), "", action, null, trackId, null, mVipOpenListBean, "");
        }
    }

    private void trackVipPayStart() {
        HashMap<String, String> params = new HashMap<>();
        EventTracker.getInstance().logEvent("vipzfym", "1", null, params, trackId);
    }

    private void trackVipPayConfirm() {
        HashMap<String, String> params = new HashMap<>();
        EventTracker.getInstance().logEvent("vipzfym", "2", null, params, trackId);
    }

    /**
     * Runs a super-VIP recharge for one plan. It checks the network, drops repeated taps,
     * optionally checks the WeChat setup, then shows a loading dialog and hands the parameters to
     * UtilRecharge.
     */
    public void rechargeSuperMoney(SuperMoneyBean superMoneyBean) {
        if (!NetworkUtils.isNetworkAvailable(AppContext2.getContext())) {
            // 网络不可用
            ToastUtils.show(R.string.net_work_notuse);
        } else {
            // A null plan or a missing activity ends the call quietly, before the tap time is
            // recorded.
            if (superMoneyBean == null || view.getActivity() == null) {
                return;
            }

            long rightNow = System.currentTimeMillis();
            // Worked example: with lastRechargeClickTime 1000, a tap at 1500 has a gap of exactly
            // 500 and proceeds because of >=, but a tap at 1499 is dropped.
            if ((rightNow - lastRechargeClickTime) >= 500) {
                // 满足点击事件
                lastRechargeClickTime = rightNow;
            } else {
                return;
            }

            // 打点
            trackSuperMoneyClick(superMoneyBean);

            final String rechargeWay = superMoneyBean.getType();
            // The WeChat environment check only runs when this setting is nonzero. When the check
            // finds a problem, it has already shown its own dialog, so returning here is enough.
            if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
                ALog.d(" recharge_way = " + rechargeWay);


                boolean rechargeEnvInvalid = isWechatEnvInvalid(rechargeWay);
                ALog.d("rechargeEnvInvalid = " + rechargeEnvInvalid);

                if (rechargeEnvInvalid)
                    return;
            }


            // The dialog cannot be cancelled by the user. dismissLoading closes it on success, on
            // a failure with parameters, or on the order-failed and notify statuses.
            final LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(view.getContext().getString(R.string.dialog_isLoading));
            loadingDialog.show();

            // The shared recharge parameters are built first, then the plan's id, way and name
            // overwrite their keys. "extend" carries the VIP price id.
            HashMap<String, String> rechargeParm = BookLoader.getInstance().getRechargeHelper().buildRechargeParams(view.getContext(), "", null, null);
            rechargeParm.put(RechargeMsgResult.RECHARGE_MONEY_ID, superMoneyBean.getId());
            rechargeParm.put(RechargeMsgResult.RECHARGE_WAY, superMoneyBean.getType());
            rechargeParm.put(RechargeMsgResult.RECHARGE_MONEY, superMoneyBean.getName());
            rechargeParm.put("extend", superMoneyBean.getVip_price_id());
            // The user id is filled from UserPrefs only when the built parameters lack one.
            if (TextUtils.isEmpty(rechargeParm.get(RechargeMsgResult.USER_ID))) {
                rechargeParm.put(RechargeMsgResult.USER_ID, UserPrefs.getInstance(AppContext2.getContext()).getUserId());
            }


            RechargeObserver mRechargeObserver = new RechargeObserver(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int what, Map parm) {
                    // Preferences are saved and the result is reported before the super-VIP flag
                    // is set and the view is told.
                    UserPrefs.getInstance(view.getContext()).save();
                    reportRechargeResult(rechargeWay, "1", parm);
                    dismissLoading(loadingDialog);
                    UserPrefs.getInstance(AppContext2.getContext()).putInt("dz.is.super.vip", 1);
                    ToastUtils.show(view.getContext().getString(R.string.str_svip_open_success));
                    view.onVipPaySuccess();
                    // 刷新数据
                    EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                    EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                    EventBusUtils.sendMessage(500001, "", null);
                }

                @Override
                public void onFail(Map parm) {
                    if (parm != null) {
                        String rechargeMsg = RechargeMsgUtils.getRechargeMsg(parm);

                        if (!TextUtils.isEmpty(rechargeMsg)) {
                            ALog.debug("VipPresenter:::onFail:" + parm.toString());
                        }
                        // 记录支付失败日志
                        LoginLogService.logFailure(view.getActivity(), null, parm, 1, "充值:开通超级VIP");

                        dismissLoading(loadingDialog);

                        // The failure is reported as "3" only when both an order number and a
                        // status are present and the status is not "6". For example, status "6"
                        // with an order number is not reported here.
                        if (!TextUtils.isEmpty((String) parm.get("recharge_order_num")) &&
                                !TextUtils.isEmpty((String) parm.get("recharge_status")) &&
                                !TextUtils.equals((String) parm.get("recharge_status"), "6")) {
                            reportRechargeResult(rechargeWay, "3", parm);
                        }
                        ToastUtils.show(rechargeMsg);
                    }
                }

                @Override
                public void onStatusChange(int status, Map<String, String> parm) {
                    String status_change_msg = parm.get("status_change_msg");
                    // Recharge ways that need no wait tips just replace the message; the others
                    // show a wait message with 60000 ms.
                    if (RechargeWayUtils.isDialogNoNeedWaitTips(rechargeWay)) {
                        loadingDialog.setMessage(status_change_msg);
                    } else {
                        loadingDialog.setWaitMessage(status_change_msg, 60000L);
                    }
                }

                @Override
                public void onRechargeStatus(int rechargeStatus, Map<String, String> parm) {
                    handleRechargeStatus(loadingDialog, rechargeStatus, parm, rechargeWay);
                    ALog.debug("VipPresenter:::onRechargeStatus status:" + rechargeStatus);
                }
            }, RechargeAction.RECHARGE);
            // The observer and the execute call both use the RECHARGE action, so the callbacks
            // match this request.
            UtilRecharge.getDefault().execute(view.getActivity(), rechargeParm, RechargeAction.RECHARGE.ordinal(), mRechargeObserver);
        }
    }

    /**
     * Returns true when the recharge must stop, and shows a dialog explaining why. Ways that are
     * not WeChat wap or mobile pay always return false.
     */
    private boolean isWechatEnvInvalid(String mRechargeWay) {
        boolean rechargeEnvInvalid = true;
        StringBuilder mLogsb = new StringBuilder();
        if (RechargeWayUtils.isWechatWapPay(mRechargeWay) || RechargeWayUtils.isWechatMobilePay(mRechargeWay)) {
            // -2：表示未安装微信，-1：表示微信版本低，1：表示已正确安装微信
            int wechatInstallState = 1;
            String wxVersionName = "0.0.0.xxx";
            PackageManager pm = view.getContext().getPackageManager();
            try {
                // If the package is not found, the catch below sets the state to -2. A null
                // PackageInfo keeps state 1, which counts as installed.
                PackageInfo packInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packInfo != null) {

                    // Only wap pay checks the version; mobile pay only needs WeChat to be
                    // installed.
                    if (RechargeWayUtils.isWechatWapPay(mRechargeWay)) {
                        wxVersionName = packInfo.versionName;
                        // A compare result below 1 against the fixed version string marks the
                        // version as too low (state -1).
                        if (AppVersionUtil.compare(wxVersionName, "6.0.2.xxx", 3) < 1) {
                            wechatInstallState = -1;
                            ALog.d("微信版本过低：versionName = " + packInfo.versionName);
                            mLogsb.append("微信版本过低：versionName = " + packInfo.versionName);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                wechatInstallState = -2;
                ALog.d("未安装微信：包\"com.tencent.mm\"未找到");
                mLogsb.append("未安装微信：包\"com.tencent.mm\"未找到");
            }
            // Both negative states log an error, then look up app markets to offer installing or
            // upgrading WeChat.
            if (wechatInstallState < 0) {
                LoginLogService.logError(view.getContext(), "w911", mRechargeWay + "-》" + mLogsb.toString(), "", "");
                final List<String> marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                // With no market app, only an informational dialog appears and the method returns
                // true without reaching the switch.
                if (marketApps == null || marketApps.size() <= 0) {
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
                    return rechargeEnvInvalid;
                }
                // -2 offers to install WeChat and -1 offers to upgrade it. Both leave
                // rechargeEnvInvalid true, so the recharge stops.
                switch (wechatInstallState) {
                    case -2:
                        TipDialog tipDialog = new TipDialog(view.getContext());
                        tipDialog.withTitle("检测到您未安装微信，请先安装微信，或更换其他方式充值")
                                .withContent("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值")
                                .withButton("安装微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // If installing from a market fails, a second dialog asks
                                        // the user to install manually. The first dialog is closed
                                        // either way.
                                        boolean installed = AppInstallUtils.installFromMarket(view.getContext(), "com.tencent.mm", marketApps);
                                        if (!installed) {
                                            TipDialog tipDialog1 = new TipDialog(view.getContext());
                                            tipDialog1.withTitle("无法自动安装微信，请手动安装微信或更换其他充值方式")
                                                    .withContent("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值")
                                                    .withButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            tipDialog1.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        tipDialog.dismiss();
                                    }
                                })
                                .show();

                        break;
                    case -1:
                        TipDialog tipDialog1 = new TipDialog(view.getContext());
                        tipDialog1.withTitle("微信版本过低，请升级微信至最新版或更换充值方式")
                                .withContent("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值")
                                .withButton("升级微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean installed = AppInstallUtils.installFromMarket(view.getContext(), "com.tencent.mm", marketApps);
                                        if (!installed) {
                                            TipDialog tipDialog2 = new TipDialog(view.getContext());
                                            tipDialog2.withTitle("无法自动安装微信，请手动安装微信或更换其他充值方式")
                                                    .withContent("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值")
                                                    .withButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            tipDialog2.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                        tipDialog1.dismiss();
                                    }
                                })
                                .show();
                        break;
                }
            } else {
                // Only state 1 reaches this branch, which lets the recharge continue.
                ALog.d("已正确安装微信：versionName = " + wxVersionName);
                rechargeEnvInvalid = false;
            }
        } else {
            rechargeEnvInvalid = false;
        }
        return rechargeEnvInvalid;
    }

    /**
     * Maps recharge SDK status codes to steps. A null parameter map is ignored for every status.
     */
    private void handleRechargeStatus(LoadingDialog loadingDialog, int rechargeStatus, Map<String, String> parm, String rechargeWay) {
        if (parm == null) {
            return;
        }
        String rechargeStatusMsg = "";
        // Statuses 2, 5 and 6 close the loading dialog. Status 2 is reported as result "2" and
        // status 6 as result "4". The text is only logged.
        switch (rechargeStatus) {
            case 3://发起充值
                rechargeStatusMsg = "发起充值";
                break;
            case 1://开始下单
                rechargeStatusMsg = "开始下单";
                break;
            case 2://下单失败
                reportRechargeResult(rechargeWay, "2", parm);
                dismissLoading(loadingDialog);
                rechargeStatusMsg = "下单失败";
                break;
            case 4://订单通知开始
                rechargeStatusMsg = "订单通知开始";
                break;
            case 5://订单通知成功
                rechargeStatusMsg = "订单通知成功";
                dismissLoading(loadingDialog);
                break;
            case 6://订单通知失败
                reportRechargeResult(rechargeWay, "4", parm);
                dismissLoading(loadingDialog);
                rechargeStatusMsg = "订单通知失败";
                break;
            default:
                break;
        }
        ALog.debug("onRechargeStatus:" + rechargeStatusMsg);
    }

    /**
     * Closing only a showing dialog lets several callbacks call this for the same recharge.
     */
    private void dismissLoading(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Logs the tap with the plan's name, deadline, price and way, and ext "16", under this
     * presenter's trackId.
     */
    private void trackSuperMoneyClick(SuperMoneyBean superMoneyBean) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("money", superMoneyBean.getName());
        paraMap.put("bid", "");
        paraMap.put("time", superMoneyBean.getDeadline());
        paraMap.put("price", superMoneyBean.getPrice());
        paraMap.put("ext", "16");

        EventTracker.getInstance().logEvent("cz", "subtype", superMoneyBean.getType(), paraMap, trackId);
    }

    /**
     * Sends a "czjg" event with the way, result code, error code, order id and description. Any
     * exception while building or sending it is logged, not thrown.
     */
    private void reportRechargeResult(String rechargeWay, String status, Map<String, String> parm) {
        if (parm != null) {
            try {
                String errCode = nullToEmpty(parm.get("err_code"));
                String orderId = nullToEmpty(parm.get("recharge_order_num"));
                // The two parts are joined before nullToEmpty, so the text always contains ":" and
                // a missing key shows up as the word null.
                String errDesc = nullToEmpty(parm.get("errdes") + ":" + parm.get("more_desc"));
                HashMap<String, String> map = new HashMap<>();
                map.put("cztype", rechargeWay);
                map.put("result", status);
                map.put("czcode", errCode);
                map.put("orderid", orderId);
                map.put("desc", errDesc);
                map.put("bid", "");
                map.put("ext", "16");
                EventTracker.getInstance().track("czjg", map, "");
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "".
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
