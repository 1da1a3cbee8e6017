/*
 * Shows the amounts of one recharge option: it reads a RechargeListBean from the launching
 * intent's "listBean" extra, uses its name as the screen title and fills the money-selection view
 * with its amounts. The presenter is built in initData with this activity as its UI, and the money
 * view reports back through the same interface. A chosen amount goes from buttonRecharge to the
 * presenter. Most UI callbacks here are empty, and the closing callbacks all finish the screen.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormedex.DzBaseActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.iss.app.BaseActivity;
import com.qmmfxs.R;

import ui.RechargeListUi;

import presenter.RechargeListPresenter;
import presenter.RechargeListPresenterImpl;

import java.util.HashMap;

/**
 * 充值活动
 *
 */
public class RechargeTwoPageActivity extends DzBaseActivity implements RechargeListUi {
    public static final String TAG = "RechargeTwoPageActivity";

    private DianZhongCommonTitle title;
    private RechargeSelectMoneyView selectMoneyView;

    private RechargeListPresenter presenter;

    /**
     * Starts the given intent from the caller, then lets BaseActivity.showActivity act on the
     * caller; the intent needs the "listBean" extra or the new screen closes itself at once.
     */
    public static void launch(Activity from, Intent intent) {
        from.startActivity(intent);
        BaseActivity.showActivity(from);
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups in initView need this layout, since they search it for commontitle and
        // rechargeselectmoney.
        setContentView(R.layout.activity_rechargetwolevel);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        selectMoneyView = (RechargeSelectMoneyView) findViewById(R.id.rechargeselectmoney);

    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created before the money view gets this UI, so a later buttonRecharge
        // call from that view finds a non-null presenter.
        presenter = new RechargeListPresenterImpl(this);

        selectMoneyView.setListUI(this);

        Intent extras = getIntent();
        // The presenter reads the intent before the null checks below, so it runs even when the
        // page is about to close.
        presenter.refreshIntent();
        presenter.parseIntentParams();
        // 没有充值列表数据时关闭页面
        if (extras != null) {
            // A missing or null extra gives null here, and the page finishes instead of showing an
            // empty list.
            RechargeListBean listBean = (RechargeListBean) extras.getSerializableExtra("listBean");
            if (listBean != null) {
                title.setTitle(listBean.getName());
                selectMoneyView.setMoneyList(listBean.getRechargeMoneyList());
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void setListener() {
        super.setListener();

        // The title's left button closes the screen, the same way the presenter callbacks below
        // do.
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setRequestDataSuccess() {

    }

    @Override
    public void setNetErrorShow() {

    }

    @Override
    public void setRechargeList(RechargeListBeanInfo rechargeListBeanInfo) {

    }

    @Override
    public void referenceSelectMoneyView(RechargeMoneyBean moneyBean) {

    }

    @Override
    public void referenceSelectPaywayView(RechargeListBean listBean) {

    }

    @Override
    public void referenceCouponView(RechargeMoneyBean moneyBean) {

    }

    /**
     * A null selection is ignored; otherwise the presenter drives the payment for the chosen
     * amount.
     */
    @Override
    public void buttonRecharge(RechargeMoneyBean moneyBean) {

        if (moneyBean != null) {
            presenter.onRechargeClick(moneyBean);
        }
    }

    @Override
    public String getSelectCouponId() {
        // Both coupon getters return empty strings, so the presenter gets no coupon id or coupon
        // status from this screen.
        return "";
    }

    @Override
    public String getLogCouponStatus() {
        return "";
    }

    @Override
    public void setInfoViewStatus(int visibility) {

    }

    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {

    }

    @Override
    public void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price) {

    }

    @Override
    public void setLotOrderViewInfos(String[] infos) {

    }

    @Override
    public void setLotteryTitle(String title) {

    }

    @Override
    public void setLotteryOrderInfo(HashMap<String, String> infoMap) {

    }

    @Override
    public void intentToTwoLevelPage(RechargeListBean listBean) {

    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public void removeMoneyBean(RechargeMoneyBean moneyBean) {

    }

    /**
     * Like finishActivity and lotteryFailed, this just finishes the activity.
     */
    @Override
    public void closedCurrentPage() {
        finish();
    }

    @Override
    public void lotteryFailed() {
        finish();
    }

    @Override
    public int getRechargeLotteryType() {
        return 0;
    }

    public void onMyBackPressed() {

    }

}
