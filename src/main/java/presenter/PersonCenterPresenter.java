/*
 * Backs the personal center screen: it turns its actions into screen launches, login flows, a
 * recharge flow and a background refresh of user data. Every method reads its Context or Activity
 * from the PersonCenterView given to the constructor. Several actions check the stored user id or
 * the login flag in UserPrefs. They then either open the target screen or go to LoginActivity and
 * record a start state in LoginStateUtils. When no user id is stored, a progress dialog covers a
 * LoginManager id request, and the target opens only from its success callback. refreshUserInfo
 * fetches on an io thread, writes read counts there, then stores profile fields and updates the
 * view on the main thread.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.SelectPhotoActivity;
import com.tormedex.activity.comment.BookCommentPersonCenterActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.person.ReadRecordActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.dialog.ServiceDialog;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;
import com.tormedex.net.UrlConfig;
import com.tormedex.pay.Listener;
import com.tormedex.service.LoginLogService;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.IntentUtils;
import com.tormedex.utils.LoginManager;
import com.tormedex.utils.LoginStateUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.dzpay.recharge.bean.RechargeAction;
import com.iss.app.BaseActivity;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import statistics.EventTracker;
import statistics.RechargeConstants;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import view.PersonCenterView;

import java.util.ArrayList;
import java.util.Map;

public class PersonCenterPresenter implements PersonPresenter {
    /**
     * Source of every Context and Activity used here and target of the dialog, cell and message
     * updates; set once in the constructor and never replaced.
     */
    private PersonCenterView contentView;

    public PersonCenterPresenter(PersonCenterView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void login() {
        // The tap is counted before branching, so both login paths are tracked once under the same
        // event.
        AnalyticsUtils.onEventCount(contentView.getContext(), "c401", "一键登录", 1);
        // Login mode 2 with login enabled leads to LoginActivity, first obtaining a user id if
        // none is stored; any other combination runs the one-key flow in the else branch instead.
        if (UserPrefs.getInstance(contentView.getContext()).getLoginMode() == 2 && LoginStateUtils.isLoginEnabled(contentView.getContext())) {
            AnalyticsUtils.onEvent(contentView.getContext(), "p_center_menu", "person_center_login_immediately_value", 1L);
            EventTracker.getInstance().logEvent("wd", "dl", "2", null, null);
            // With a stored user id the login screen opens at once; start state 3 is set after the
            // launch, the same value the callback path below records.
            if (!TextUtils.isEmpty(UserPrefs.getInstance(contentView.getContext()).getUserId())) {
                Intent intent = new Intent(contentView.getContext(), LoginActivity.class);
                contentView.getContext().startActivity(intent);
                BaseActivity.showActivity(contentView.getActivity());
                //记录本轮登录的起始状态
                LoginStateUtils.getInstance().setStartState(3);
            } else {
                // The dialog is dismissed in both callbacks so it never stays up; on failure no
                // screen opens and only a toast is shown.
                contentView.showDialog("请稍候...");
                LoginManager.getInstance().requestUserId(contentView.getContext(), new Listener() {
                    @Override
                    public void onSuccess(int startState, Map<String, String> parm) {
                        contentView.dismissDialog();
                        Intent intent = new Intent(contentView.getContext(), LoginActivity.class);
                        contentView.getContext().startActivity(intent);
                        BaseActivity.showActivity(contentView.getActivity());
                        //记录本轮登录的起始状态
                        LoginStateUtils.getInstance().setStartState(3);
                    }

                    @Override
                    public void onFail(Map<String, String> parm) {
                        contentView.dismissDialog();
                        ToastUtils.show("服务器开小差了，请稍候重试...");
                    }
                });
            }

        } else {
            EventTracker.getInstance().logEvent("wd", "dl", "1", null, null);
            AnalyticsUtils.onEvent(contentView.getContext(), "p_center_menu", "person_center_login_onekey_value", 1L);
            // The user id request here has empty callbacks and is not waited on; oneKeyLogin is
            // called right after it regardless of its outcome.
            LoginManager.getInstance().requestUserId(contentView.getContext(), new Listener() {

                @Override
                public void onSuccess(int startState, Map<String, String> parm) {
                }

                @Override
                public void onFail(Map<String, String> parm) {

                }
            });
            // Both outcomes pass the callback params to LoginLogService.logFailure with type 0 on
            // a ThreadUtils worker rather than the callback thread; the params are final so the
            // runnables can capture them.
            LoginManager.getInstance().oneKeyLogin(contentView.getContext(), new Listener() {

                @Override
                public void onSuccess(final int startState, final Map<String, String> parm) {
                    ALog.debug("cmLogin:上传日志");
                    ThreadUtils.submit(new Runnable() {
                        @Override
                        public void run() {
                            LoginLogService.logFailure(contentView.getContext(), null, parm, 0, "一键登录");
                        }
                    });
                }

                @Override
                public void onFail(final Map<String, String> parm) {
                    ThreadUtils.submit(new Runnable() {
                        @Override
                        public void run() {
                            LoginLogService.logFailure(contentView.getContext(), null, parm, 0, "一键登录");
                        }
                    });
                }
            });
        }

    }

    @Override
    public void selectPhoto() {
        SelectPhotoActivity.launch(contentView.getActivity());
    }

    @Override
    public void openAccount() {
        // A stored user id opens the account screen directly; otherwise an id is requested first
        // and the screen opens only on success. Both launches cast the view's Context to Activity,
        // so that Context must be an Activity.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(contentView.getContext()).getUserId())) {
            PersonAccountActivity.launch((Activity) contentView.getContext());
        } else {
            contentView.showDialog("正在注册中...");
            LoginManager.getInstance().requestUserId(contentView.getContext(), new Listener() {
                @Override
                public void onSuccess(int startState, Map<String, String> parm) {
                    contentView.dismissDialog();
                    PersonAccountActivity.launch((Activity) contentView.getContext());
                }

                @Override
                public void onFail(Map<String, String> parm) {
                    contentView.dismissDialog();
                    ToastUtils.show(contentView.getContext().getString(R.string.str_register_fail));
                }
            });
        }
    }

    @Override
    public void openSafeCenter() {
        // Logged-in users get the account safety screen; others go to login with start state 2,
        // recorded after the launch.
        if (isLoggedIn()) {
            Intent intent = new Intent(contentView.getContext(), AcountSafeActivity.class);
            contentView.getContext().startActivity(intent);
            BaseActivity.showActivity(contentView.getContext());
        } else {
            Intent intent = new Intent(contentView.getContext(), LoginActivity.class);
            contentView.getContext().startActivity(intent);
            BaseActivity.showActivity(contentView.getContext());
            LoginStateUtils.getInstance().setStartState(2);
        }
    }

    @Override
    public void openCloudShelf() {
        Intent intent = new Intent(contentView.getContext(), CloudBookShelfActivity.class);
        contentView.getContext().startActivity(intent);
        BaseActivity.showActivity(contentView.getContext());
        // The cloud shelf event is sent after the screen is started, so it is reported even though
        // nothing here confirms the launch.
        AnalyticsUtils.onEvent(contentView.getContext(), "f012");
    }

    @Override
    public void openSettings() {
        AnalyticsUtils.onEventCount(contentView.getContext(), "c401", "系统设置", 1);
        Intent intent = new Intent(contentView.getContext(), PersonSetActivity.class);
        contentView.getContext().startActivity(intent);
        BaseActivity.showActivity(contentView.getContext());
    }

    @Override
    public void callService() {
        // The dial intent is checked with IntentUtils.canResolve first; where nothing can handle
        // it, the same number is shown in a dialog instead, closable by an outside touch or back,
        // with its button area hidden.
        Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + "4000000000"));
        if (IntentUtils.canResolve(contentView.getContext(), intent)) {
            contentView.getContext().startActivity(intent);
        } else {
            new ServiceDialog(contentView.getContext()).setContent("客服电话：4000000000")
                    .setTitle("书香阅读提醒您:")
                    .setOutsideCancelable(true)
                    .setBackCancelable(true)
                    .setButtonVisibility(View.GONE)
                    .show();
        }
    }

    @Override
    public void openLevelDetail() {
        // CenterDetailActivity gets the level URL, a title and a web tag as extras; unlike most
        // launches here, BaseActivity.showActivity is not called afterward.
        Intent intent = new Intent(contentView.getActivity(), CenterDetailActivity.class);
        intent.putExtra("url", UrlConfig.getLevelUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1020");
        contentView.getActivity().startActivity(intent);
    }

    @Override
    public void openComments() {
        Intent intent = new Intent(contentView.getActivity(), BookCommentPersonCenterActivity.class);
        contentView.getActivity().startActivity(intent);
        BaseActivity.showActivity(contentView.getContext());
    }

    @Override
    public void openReadRecord() {
        Intent intent = new Intent(contentView.getActivity(), ReadRecordActivity.class);
        contentView.getActivity().startActivity(intent);
        BaseActivity.showActivity(contentView.getContext());
    }

    private boolean isLoggedIn() {
        // Reads the login flag, not the user id; openSafeCenter relies on it, while openVip
        // repeats the same check inline.
        return UserPrefs.getInstance(contentView.getContext()).isLoggedIn();
    }

    @Override
    public void openRecharge() {
        // Success and failure are handled identically: non-null params go to
        // ScreenUtils.reportRecharge and are logged with type 1 and the person center label; a
        // null map is ignored in both.
        Listener listener = new Listener() {

            @Override
            public void onSuccess(int rechargeState, Map parm) {
                if (parm != null) {
                    saveUserParams(parm);
                    LoginLogService.logFailure(contentView.getActivity(), null, parm, 1, "个人中心");
                }
            }

            @Override
            public void onFail(Map parm) {
                if (parm != null) {
                    saveUserParams(parm);
                    LoginLogService.logFailure(contentView.getActivity(), null, parm, 1, "个人中心");
                }
            }
        };
        // Opens the VIP recharge list with the person center source constant, the ordinal of
        // RechargeAction.RECHARGE and the remaining optional arguments left null or empty.
        RechargeListPresenterImpl.startRechargeListForVip(contentView.getActivity(), listener, RechargeConstants.PERSON_CENTER,
                "个人中心",
                RechargeAction.RECHARGE.ordinal(),
                null,
                null,
                null,
                null, "");
    }

    @Override
    public void openVip() {
        // Not logged in leads to login with start state 8 instead of the VIP screen, recorded
        // after the launch.
        if (UserPrefs.getInstance(contentView.getContext()).isLoggedIn()) {
            Intent intent = new Intent(contentView.getContext(), PersonOpenVIpActivity.class);
            contentView.getContext().startActivity(intent);
            BaseActivity.showActivity(contentView.getContext());
        } else {
            Intent intent = new Intent(contentView.getContext(), LoginActivity.class);
            contentView.getContext().startActivity(intent);
            BaseActivity.showActivity(contentView.getContext());
            LoginStateUtils.getInstance().setStartState(8);
        }
    }

    @Override
    public void openMyVip() {
        Intent intent = new Intent(contentView.getActivity(), CenterDetailActivity.class);
        // The URL is read from UserPrefs when the user taps; the is.my.vip extra marks this launch
        // apart from the level page, which uses the same activity.
        intent.putExtra("url", UserPrefs.getInstance(contentView.getActivity()).getMyVipUrl());
        intent.putExtra("notiTitle", "我的VIP");
        intent.putExtra("is.my.vip", true);
        contentView.getActivity().startActivity(intent);
        BaseActivity.showActivity(contentView.getContext());
    }

    private void saveUserParams(Map map) {
        // Only forwards the recharge callback params to ScreenUtils.reportRecharge.
        ScreenUtils.reportRecharge(map);
    }

    @Override
    public void refreshUserInfo() {
        // The subscribe body runs on an io thread and the observer on the main thread; since
        // emission follows the prefs writes in the body, those values are stored before
        // handleUserInfo runs.
        Observable
                .create(new ObservableOnSubscribe<UserInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoBean> e) throws Exception {
                        UserInfoBean userInfoBean = null;
                        // A failed fetch is only logged and leaves the bean null, so the
                        // login-dependent writes below still run.
                        try {
                            userInfoBean = ApiClient.getInstance(contentView.getActivity()).getUserInfo();
                        } catch (Exception e1) {
                            ALog.printStackTrace(e1);
                        }
                        // The login flag decides where the read count comes from: the server's
                        // readNum when logged in, the local book list otherwise.
                        if (UserPrefs.getInstance(contentView.getContext()).isLoggedIn()) {
                            //登陆了
                            if (userInfoBean != null && userInfoBean.isSuccess()) {
                                //有数据，存起来
                                if (userInfoBean.readTime > -1) {
                                    // readTime is saved only when greater than -1, so a value of
                                    // -1 leaves the stored read time unchanged.
                                    ScreenUtils.saveReadTime(userInfoBean.readTime);
                                }
                                //阅读
                                UserPrefs.getInstance(contentView.getContext()).putString("dz.sp.book.read.sum", userInfoBean.readNum);
                            }
                        } else {
                            //没登陆
                            ArrayList arr = BookDbUtils.getBookList(contentView.getContext());
                            // The local count is capped for display: 42 books store "42", 150
                            // store "99+", and a null or empty list stores "0".
                            String ret = "0";
                            if (arr != null && arr.size() > 0) {
                                if (arr.size() > 99) {
                                    ret = "99+";
                                } else {
                                    ret = "" + arr.size();
                                }
                            }
                            UserPrefs.getInstance(contentView.getContext()).putString("dz.sp.book.read.sum", ret);
                        }
                        // The RxJava 2 create emitter turns onNext(null) into onError, so a failed
                        // fetch ends in onError below, which resets message and coupon to 0;
                        // onComplete is then not delivered.
                        e.onNext(userInfoBean);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object userInfoBean) {
                        handleUserInfo((UserInfoBean) userInfoBean);
                    }

                    public void handleUserInfo(UserInfoBean userInfoBean) {
                        // Only a successful bean updates prefs and the view; a bean that reports
                        // failure changes nothing and leaves the message and coupon display as it
                        // was.
                        if (userInfoBean != null && userInfoBean.isSuccess()) {
                            UserPrefs userPrefs = UserPrefs.getInstance(contentView.getContext());
                            ScreenUtils.saveUserInfo(userInfoBean);
                            // Level name and number are overwritten only when non-empty, so an
                            // empty field keeps the previously stored value.
                            if (!TextUtils.isEmpty(userInfoBean.level_name)) {
                                userPrefs.setLevelName(userInfoBean.level_name);
                            }
                            if (!TextUtils.isEmpty(userInfoBean.level_no)) {
                                userPrefs.setLevelNo(userInfoBean.level_no);
                            }
                            //会员
                            userPrefs.putInt("dz.sp.is.vip", userInfoBean.isVip);
                            userPrefs.putInt("dz.is.super.vip", userInfoBean.isSuperVip);
                            //评论
                            String commentSum = userInfoBean.commentSum;
                            // An empty comment sum is stored as "0" so the stored value is always
                            // a displayable number string.
                            if (TextUtils.isEmpty(userInfoBean.commentSum)) {
                                commentSum = "0";
                            }
                            UserPrefs.getInstance(contentView.getContext()).putString("dz.sp.book.comment.sum", commentSum);
                            //我的vip链接
                            if (!TextUtils.isEmpty(userInfoBean.myVipUrl)) {
                                UserPrefs.getInstance(contentView.getContext()).putString("dz.sp.my.vip.url", userInfoBean.myVipUrl);
                            }

                            // The cell recharge bean is passed on as received, null included; the
                            // view decides how to show it.
                            contentView.setCellRechargeBean(userInfoBean.mCellRechargeBean);
                            if (!TextUtils.isEmpty(userInfoBean.vipExpiredTime)) {
                                UserPrefs.getInstance(contentView.getContext()).putString("dz.sp.vip.expired.time", userInfoBean.vipExpiredTime);
                            }
                            if (!TextUtils.isEmpty(userInfoBean.superVipExpiredTime)) {
                                UserPrefs.getInstance(contentView.getContext()).putString("dz.sp.super_vip.expired.time", userInfoBean.superVipExpiredTime);
                            }
                            if (!TextUtils.isEmpty(userInfoBean.couponRuleUrl)) {
                                UserPrefs.getInstance(contentView.getContext()).putString("dz.coupon.url", userInfoBean.couponRuleUrl);
                            }
                            // Message and coupon flags are pushed last, after all prefs for this
                            // refresh are stored.
                            contentView.setMessageAndCoupon(userInfoBean.h_wdmsg, userInfoBean.has_coupon);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.i("getUserInfoFromNet " + e.getMessage());
                        // Any stream error, including the null bean case, shows zero messages and
                        // no coupon.
                        contentView.setMessageAndCoupon(0, 0);
                    }

                    @Override
                    public void onComplete() {
                        ALog.i("getUserInfoFromNet onComplete");
                    }
                });


    }
}
