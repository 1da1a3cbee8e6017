package view;

import android.app.Activity;
import android.content.Context;

import com.tormedex.bean.CellRechargeBean;

/**
 * The person centre's screen, as PersonCenterPresenter drives it.
 */
public interface PersonCenterView {

    /**
     * The person centre's context and activity, for the presenter's dialogs and navigation.
     */
    Context getContext();

    Activity getActivity();

    void showDialog(String message);

    void dismissDialog();

    /**
     * The recharge cell's data for the screen to show.
     */
    void setCellRechargeBean(CellRechargeBean bean);

    /**
     * The unread messages and the coupon state (each 0 when none): the badges.
     */
    void setMessageAndCoupon(int message, int coupon);
}
