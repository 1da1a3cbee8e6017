/*
 * Callbacks a payment screen implements for its presenter: loading and progress indicators;
 * payment results, errors and order state, each carrying an isBuyNewAct flag; dialogs, recharge
 * list, balance refresh and page exit; plus getPayParams and isPaying for reading the screen's
 * state.
 */
package presenter;

import com.dzpay.recharge.netbean.PaySingleOrderBeanInfo;

import java.util.HashMap;

public interface PayView {
    void showLoading();

    void showPayError(int errorCode, String msg, boolean isBuyNewAct);

    void showPayResult(PaySingleOrderBeanInfo paySingleOrderBeanInfo, String payType, boolean isBuyNewAct);

    void showOrderState(PaySingleOrderBeanInfo paySingleOrderBeanInfo, boolean isBuyNewAct);

    void hideLoading();

    void showCancelDialog();

    void dismissDialog();

    void finishPage();

    HashMap<String, String> getPayParams();

    void showRechargeList();

    void refreshBalance();

    void showNetError();

    void showEmptyView();

    void showProgress();

    void hideProgress();

    void onPayCancel();

    boolean isPaying();


}
