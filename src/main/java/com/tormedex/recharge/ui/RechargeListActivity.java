/*
 * Acts as the view half of a presenter pair: the activity finds the views and forwards clicks,
 * activity results and lifecycle calls to a RechargeListPresenterImpl, which calls back through
 * the RechargeListUi methods to fill the info, pay-way, amount and coupon views. initData needs
 * the views found in initView, and the listeners set in setListener use the presenter made in
 * initData. A chosen pay way feeds the amount view, and the chosen amount carries the coupon that
 * the coupon view shows.
 */
package com.tormedex.recharge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iss.app.BaseActivity;
import com.qmmfxs.R;
import com.tormedex.DzBaseActivity;
import com.tormedex.bean.CouponBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.LotteryTitle;
import com.tormedex.view.recharge.RechargeCouponView;
import com.tormedex.view.recharge.RechargeInfoView;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.RechargeSelectPayWayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import presenter.RechargeListPresenter;
import presenter.RechargeListPresenterImpl;
import ui.RechargeListUi;

/**
 * The recharge list: the order info, the pay ways, the amounts of the chosen way, the coupon row,
 * the recharge button and the tips, driven by RechargeListPresenterImpl.
 */
public class RechargeListActivity extends DzBaseActivity implements RechargeListUi {

    private DianZhongCommonTitle commonTitle;
    private LotteryTitle lotteryTitle;
    private View errorView;
    private View contentView;
    private RechargeInfoView infoView;
    private RechargeSelectPayWayView payWayView;
    private RechargeSelectMoneyView moneyView;
    private RechargeCouponView couponView;
    private RechargeListPresenter presenter;
    /**
     * The last state passed to the coupon view, 3 whenever a coupon is chosen; getLogCouponStatus
     * reports it as text.
     */
    private int couponState;

    @Override
    public String getTagName() {
        return "RechargeListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
    }

    @Override
    protected void initView() {
        commonTitle = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        lotteryTitle = (LotteryTitle) findViewById(R.id.lotterytitle);
        errorView = findViewById(R.id.textview_error);
        contentView = findViewById(R.id.scrollview);
        infoView = (RechargeInfoView) findViewById(R.id.rechargeinfo);
        payWayView = (RechargeSelectPayWayView) findViewById(R.id.rechargeselectpayway);
        moneyView = (RechargeSelectMoneyView) findViewById(R.id.rechargeselectmoney);
        couponView = (RechargeCouponView) findViewById(R.id.rechargecoupon);
    }

    @Override
    protected void initData() {
        // Both selection views get this activity as their RechargeListUi before the presenter is
        // made, so they can call back into it.
        payWayView.setListUI(this);
        moneyView.setListUI(this);
        presenter = new RechargeListPresenterImpl(this);
        presenter.initTrackId();
        presenter.parseIntentParams();
        // The tracking id and the intent's parameters are set up first; the load and the two page
        // reports follow them in this order.
        presenter.loadRechargeList("", "", 0);
        presenter.reportPageEntry();
        presenter.reportOrderPage();
    }

    @Override
    protected void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a back from the title bar and true (in onBackPressed) the system
                // back key, so the report tells the two apart.
                presenter.reportBackClick(false);
                finish();
            }
        });
        lotteryTitle.setOnClosedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedCurrentPage();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reloadData();
            }
        });
        findViewById(R.id.button_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected amount may be null if none is chosen; it is passed to the presenter
                // as it is.
                presenter.onRechargeClick(moneyView.getSelectedBean());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super.onDestroy, while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        presenter.reportBackClick(true);
        super.onBackPressed();
    }

    /**
     * The coupon picker's answer: the coupon chosen for the chosen amount, or none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RechargeMoneyBean money = moneyView.getSelectedBean();
        // Only request code 1001 answered with result code 1001 and data counts; a cancelled
        // picker leaves the amount's coupon as it was. isUseCoupon false clears the coupon to
        // null, and the coupon row is redrawn in either case.
        if (requestCode == 1001 && resultCode == 1001 && data != null && money != null) {
            money.coupon = data.getBooleanExtra("isUseCoupon", false) ? (CouponBean) data.getSerializableExtra("coupon") : null;
            referenceCouponView(money);
        }
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    public void setRequestDataSuccess() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNetErrorShow() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The ways marked "other" go under the other pay ways; the first main way is chosen.
     */
    @Override
    public void setRechargeList(RechargeListBeanInfo info) {
        // Example: ways A (main), B (other) and C (main) give ways [A, C] and others [B], and A is
        // then chosen.
        List<RechargeListBean> ways = new ArrayList<>();
        List<RechargeListBean> others = new ArrayList<>();
        for (RechargeListBean bean : info.getRechargeBeanList()) {
            (bean.other ? others : ways).add(bean);
        }
        payWayView.setPayWays(ways, others);
        // With no main way, nothing is chosen and the amount view keeps what it had.
        if (!ways.isEmpty()) {
            referenceSelectPaywayView(ways.get(0));
        }
    }

    @Override
    public void referenceSelectMoneyView(RechargeMoneyBean moneyBean) {
        moneyView.setSelectedMoney(moneyBean);
    }

    /**
     * A way whose amounts are on a page of their own opens it; any other way becomes the chosen
     * one and shows its amounts.
     */
    @Override
    public void referenceSelectPaywayView(RechargeListBean listBean) {
        // A two-level way opens RechargeTwoPageActivity and is not marked as chosen here, so the
        // previous choice stays.
        if (listBean.twoLevel) {
            intentToTwoLevelPage(listBean);
        } else {
            payWayView.updateRecharge(listBean);
            moneyView.setRechargeData(listBean);
        }
    }

    @Override
    public void referenceCouponView(RechargeMoneyBean moneyBean) {
        // A chosen coupon overrides the bean's own state with 3; for example, couponState 1 with a
        // coupon gives 3, and without one it stays 1.
        couponState = moneyBean.coupon != null ? 3 : moneyBean.couponState;
        couponView.updateState(moneyBean.couponMap, moneyBean.coupon, couponState, moneyBean.couponTip);
    }

    @Override
    public void buttonRecharge(RechargeMoneyBean moneyBean) {
        presenter.onRechargeClick(moneyBean);
    }

    @Override
    public String getSelectCouponId() {
        return couponView.getSelectCouponId();
    }

    @Override
    public String getLogCouponStatus() {
        // The same value that was passed to the coupon view, as text; 0 before the first coupon
        // view update.
        return String.valueOf(couponState);
    }

    @Override
    public void setInfoViewStatus(int visibility) {
        infoView.setVisibility(visibility);
    }

    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {
        // The VIP bean is not read; the info row is only hidden.
        setInfoViewStatus(View.GONE);
    }

    @Override
    public void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price) {
        // Two infos in order, the price and then the remaining sum, each with the unit appended:
        // price 30 and unit x give "30x".
        infoView.setInfos(new String[]{price + priceUnit, remainSum + priceUnit});
    }

    @Override
    public void setLotOrderViewInfos(String[] infos) {
        infoView.setInfos(infos);
        setInfoViewStatus(View.VISIBLE);
    }

    @Override
    public void setLotteryTitle(String title) {
        // The common title is hidden and the lottery title is shown in its place; its close button
        // finishes the page.
        commonTitle.setVisibility(View.GONE);
        lotteryTitle.setVisibility(View.VISIBLE);
        lotteryTitle.setTitle(title);
    }

    @Override
    public void setLotteryOrderInfo(HashMap<String, String> infoMap) {
        setInfoViewStatus(View.GONE);
    }

    @Override
    public void intentToTwoLevelPage(RechargeListBean listBean) {
        Intent intent = new Intent(this, RechargeTwoPageActivity.class);
        // Copies all of this activity's intent extras, then adds the chosen way as listBean.
        intent.putExtras(getIntent());
        intent.putExtra("listBean", listBean);
        RechargeTwoPageActivity.launch(this, intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * A limited-time amount whose time ran out leaves the chosen way's amounts.
     */
    @Override
    public void removeMoneyBean(RechargeMoneyBean moneyBean) {
        RechargeListBean way = payWayView.getSelectedRecharge();
        // The list is changed in place, and the amount view is refreshed only if the bean was in
        // it.
        if (way != null && way.getRechargeMoneyList().remove(moneyBean)) {
            moneyView.setRechargeData(way);
        }
    }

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
        // 0 when the intent has no recharge_type.
        return getIntent().getIntExtra("recharge_type", 0);
    }
}
