/*
 * The page contract has five queries and a set of void commands. The queries are the context, the
 * host activity, the chosen coupon's id, the coupon status for logs and the lottery type, and they
 * let the caller read the page's state. The commands push loaded data, selections, order details
 * and outcomes to the page.
 */
package ui;

import android.content.Context;

import com.iss.app.BaseActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.HashMap;

/**
 * The recharge pages as the recharge presenter and the recharge views drive them.
 */
public interface RechargeListUi {
    Context getContext();

    BaseActivity getHostActivity();

    void setRequestDataSuccess();

    void setNetErrorShow();

    void setRechargeList(RechargeListBeanInfo rechargeListBeanInfo);

    void referenceSelectMoneyView(RechargeMoneyBean moneyBean);

    void referenceSelectPaywayView(RechargeListBean listBean);

    void referenceCouponView(RechargeMoneyBean moneyBean);

    void buttonRecharge(RechargeMoneyBean moneyBean);

    String getSelectCouponId();

    String getLogCouponStatus();

    void setInfoViewStatus(int visibility);

    void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean);

    /**
     * The pack order comes as separate strings, with its books as JSON text rather than as a bean.
     */
    void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price);

    /**
     * Lottery order details arrive three ways: an array of strings, a title, and a key-value map.
     */
    void setLotOrderViewInfos(String[] infos);

    void setLotteryTitle(String title);

    void setLotteryOrderInfo(HashMap<String, String> infoMap);

    void intentToTwoLevelPage(RechargeListBean listBean);

    void finishActivity();

    void removeMoneyBean(RechargeMoneyBean moneyBean);

    void closedCurrentPage();

    void lotteryFailed();

    int getRechargeLotteryType();
}
