/*
 * Shows one status page of the user's coupons in a pull-to-refresh, load-more list and acts as the
 * view for CouponPresenter. The status string from the arguments picks both the presenter's query
 * and the adapter's item type. Pull-to-refresh, the retry button and refreshData switch the
 * presenter out of load-more mode and request again with true, while load-more turns that mode on.
 * The presenter answers through setCouponList, setHasMore, showEmptyView and showNoNetView, which
 * post their view changes to the UI thread. footerAttached lets the end-of-list footer be added
 * once and taken off on each refresh.
 */
package com.tormedex.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.AppContext2;
import com.tormedex.activity.person.CouponListAdapter;
import com.tormedex.bean.CouponBean;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.LoadingFooterView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import contract.CouponView;

import presenter.CouponPresenter;

import java.util.List;

public class CouponFragment extends AbsFragment implements CouponView {
    private CouponListAdapter couponAdapter;
    private PullLoadMoreRecyclerViewLinearLayout pullLoadMoreLayout;
    private CouponPresenter presenter;
    private View loadingView;
    private DianzhongDefaultView netErrorView;
    private RechargeCouponEmptyView emptyView;
    private LoadingFooterView loadMoreFooter;
    private static String TAG = "CouponFragment";
    /**
     * Whether the "no more data" footer is currently attached to the list.
     */
    private boolean footerAttached;
    /**
     * Used when no arguments are given; initData reads it before the presenter is built.
     */
    private String couponStatus = "0";


    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    protected void initView(View view) {

        pullLoadMoreLayout = view.findViewById(R.id.pullLoadMoreRecyclerView);
        loadingView = view.findViewById(R.id.linearlayout_loading);
        netErrorView = view.findViewById(R.id.defaultview_nonet);
        emptyView = view.findViewById(R.id.emptyview);
        loadMoreFooter = new LoadingFooterView(getActivity());

    }

    @Override
    protected void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponStatus = (String) bundle.get("couponStatus");
        }
        presenter = new CouponPresenter(this, couponStatus);

        // The adapter type is one more than the status, e.g. status "0" gives type 1 and "2" gives
        // type 3.
        int couponType = Integer.valueOf(couponStatus) + 1;
        couponAdapter = new CouponListAdapter(couponType);
        pullLoadMoreLayout.setLinearLayout();
        // 16 dp converted to pixels, used as the left, right and top spacing of each coupon card.
        int itemOffset = DensityUtils.dip2px(AppContext2.getContext(), 16);
        pullLoadMoreLayout.setItemDivider(new SpaceItemDecoration(itemOffset));
        pullLoadMoreLayout.setAdapter(couponAdapter);

        // The first request passes false with load-more off, while the refresh paths pass true.
        presenter.requestCouponList(false);

    }

    public void refreshData() {
        // Status "2" pages ignore this call. Other pages leave load-more mode and drop the footer
        // so that setHasMore can add it again after the reload.
        if (!TextUtils.equals("2", couponStatus)) {
            presenter.setLoadMore(false);
            presenter.requestCouponList(true);
            if (footerAttached) {
                pullLoadMoreLayout.removeFooterView(loadMoreFooter);
                footerAttached = false;
            }
        }
    }


    @Override
    protected void setListener(View view) {
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.setLoadMore(false);
                // When offline, the pull indicator must still be completed, or it would keep
                // spinning; the list keeps its current items.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    presenter.requestCouponList(true);
                    if (footerAttached) {
                        pullLoadMoreLayout.removeFooterView(loadMoreFooter);
                        footerAttached = false;
                    }
                } else {
                    pullLoadMoreLayout.setPullLoadMoreCompleted();
                    ToastUtils.show(R.string.net_work_notcool);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more mode is set only when a request is actually sent, so an offline
                // attempt leaves the presenter's mode unchanged.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    presenter.setLoadMore(true);
                    presenter.requestCouponList(false);
                } else {
                    ToastUtils.show(R.string.net_work_notuse);
                    pullLoadMoreLayout.setPullLoadMoreCompleted();
                }
            }
        });
        netErrorView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the error view for the loading view before the retry; hideLoadingView
                // hides it again later.
                netErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                presenter.setLoadMore(false);
                presenter.requestCouponList(true);
            }
        });
    }


    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error view replaces the list only when nothing has been loaded, so a failed
                // refresh leaves the existing coupons on screen.
                if (couponAdapter.getItemCount() <= 0) {
                    pullLoadMoreLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netErrorView.setVisibility(View.GONE);
                pullLoadMoreLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void setHasMore(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pullLoadMoreLayout.setHasMore(hasMore);
                // The footer goes in once, when the last page is reached; footerAttached stops a
                // second add on later callbacks.
                if (!hasMore && !footerAttached) {
                    pullLoadMoreLayout.addFooterView(loadMoreFooter);
                    footerAttached = true;
                }
            }
        });
    }

    @Override
    public void setCouponList(final List<CouponBean> coupons, final boolean append) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // append is passed to the adapter with the coupons. Showing the list also hides
                // both the error view and the empty view.
                couponAdapter.addItems(coupons, append);
                pullLoadMoreLayout.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideLoadingView() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }


    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                      View view, RecyclerView parent, RecyclerView.State state) {
            // Bottom is 0, so the gap between two cards comes from the next card's top offset, and
            // the last card has no bottom gap.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is still null if the fragment is destroyed before initData runs.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
