package contract;

import android.app.Activity;
import android.content.Context;

import com.iss.app.BaseActivity;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;

/**
 * The VIP and super-VIP purchase pages (fragments), as VipPresenter, the price rows and the pay-way
 * rows see them. Each page overrides what it shows; the presenter's calls pass to those.
 */
public interface SuperMoneyHost {

    Context getContext();

    Activity getActivity();

    void closeActivity();

    Activity getHostActivity();

    /**
     * These four pass the presenter's names on to the page's own methods, so a page overrides
     * showVipInfo, showNetError, showProgress and hideProgress, not these.
     */
    default void setVipData(VipOpenListBeanInfo info) {
        showVipInfo(info);
    }

    default void showDataError(String msg) {
        showNetError(msg);
    }

    default void showLoadProgress() {
        showProgress();
    }

    default void dissLoadProgress() {
        hideProgress();
    }

    /**
     * Shows the screen's waiting dialog while a purchase is under way.
     */
    default void showDialogByType(int type) {
        ((BaseActivity) getActivity()).showDialog();
    }

    /**
     * Like showDialogByType, this needs the page's activity to be a BaseActivity, or the cast
     * throws ClassCastException.
     */
    default void dissMissDialog() {
        ((BaseActivity) getActivity()).dissMissDialog();
    }

    /**
     * A successful VIP purchase closes the page's activity unless a page overrides this.
     */
    default void onVipPaySuccess() {
        closeActivity();
    }

    default void showVipInfo(VipOpenListBeanInfo info) {
    }

    /**
     * A VIP price row was tapped.
     */
    default void refreshPriceItem(int position) {
    }

    /**
     * The selected VIP price row was bound.
     */
    default void bindPriceItem(VipOpenListBeanInfo.VipOpenListBean bean, int index) {
    }

    default void showSuperPayWay(SuperPayWayBean bean) {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void showNetError(String msg) {
    }

    default void onLoadStart() {
    }

    default void onLoadEnd() {
    }

    /**
     * A super-VIP price row was tapped.
     */
    default void selectPrice(int index) {
    }

    /**
     * A pay-way row was tapped.
     */
    default void selectPayWay(SuperPayWayBean bean) {
    }

    default void onVipInfoLoaded(VipOpenListBeanInfo info) {
    }

    default void onVipItemSelected(VipOpenListBeanInfo.VipOpenListBean bean, int index) {
    }

    default void showVipEmpty(String msg) {
    }
}
