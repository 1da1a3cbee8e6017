package presenter;

import com.tormedex.bean.recharge.RechargeMoneyBean;

/**
 * The recharge pages' presenter: reads the page's intent, loads the list and runs a recharge.
 */
public interface RechargeListPresenter {
    void initTrackId();

    void parseIntentParams();

    /**
     * Loads one page of the recharge list; cwId, subtype and pageIndex go to the implementation as
     * they stand.
     */
    void loadRechargeList(String cwId, String subtype, int pageIndex);

    void reportPageEntry();

    void onDestroy();

    void onRechargeClick(RechargeMoneyBean bean);

    void reportBackClick(boolean isBack);

    void showRechargeFailure(String msg);

    void reportOrderPage();

    void onResume();

    void refreshIntent();

    void reloadData();
}
