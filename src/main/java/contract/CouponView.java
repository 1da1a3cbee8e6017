package contract;

import com.tormedex.bean.CouponBean;

import java.util.List;

/**
 * A page of coupons of one status, as CouponPresenter sees it.
 */
public interface CouponView {

    void showNoNetView();

    void showEmptyView();

    void stopLoadMore();

    void setHasMore(boolean hasMore);

    /**
     * append true adds the coupons after those shown; false replaces them.
     */
    void setCouponList(List<CouponBean> coupons, boolean append);

    void hideLoadingView();
}
