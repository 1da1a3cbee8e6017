/*
 * Fetches one status's coupons on an IO thread with RxJava and hands the results to the CouponView
 * on the main thread. The loadMore flag decides whether a request fetches page 1 and replaces the
 * list, or fetches the next page and appends it. page advances only on success. Pending requests
 * live in a CompositeDisposable that destroy clears.
 */
package presenter;

import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;
import com.tormedex.AppContext2;
import com.tormedex.bean.CouponListBeanInfo;
import com.tormedex.net.ApiClient;

import java.util.concurrent.Callable;

import contract.CouponView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's coupons of one status ("0" usable, "1" used, "2" expired) page by page: the
 * first page, or with load more set the page after the last one loaded.
 */
public class CouponPresenter {

    private final CouponView view;
    private final String status;
    private final CompositeDisposable requests = new CompositeDisposable();
    private boolean loadMore;
    /**
     * The last page loaded successfully; it starts at 1.
     */
    private int page = 1;

    public CouponPresenter(CouponView view, String status) {
        this.view = view;
        this.status = status;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * refresh: the user asked for the reload (pull or retry), so a failure is also told by a toast.
     */
    public void requestCouponList(final boolean refresh) {
        // The flag is read once per call, so changing it during a request does not affect that
        // request.
        final boolean append = loadMore;
        // For example, with page at 2, a load more asks for page 3 and a refresh asks for page 1.
        final int next = append ? page + 1 : 1;
        requests.add(Observable.fromCallable(new Callable<CouponListBeanInfo>() {
            @Override
            public CouponListBeanInfo call() throws Exception {
                return ApiClient.getInstance(AppContext2.getContext()).getCouponList(status, next);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CouponListBeanInfo>() {
            @Override
            public void accept(CouponListBeanInfo info) {
                // Advancing only here means a failed load more retries the same page next time.
                page = next;
                view.hideLoadingView();
                view.stopLoadMore();
                // The empty view is shown only for an empty first page. An empty appended page
                // still goes to setCouponList.
                if (!append && info.list.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.setCouponList(info.list, append);
                }
                view.setHasMore(info.hasMore);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                view.hideLoadingView();
                view.stopLoadMore();
                view.showNoNetView();
                if (refresh) {
                    ToastUtils.show(R.string.net_work_notcool);
                }
            }
        }));
    }

    public void destroy() {
        // clear disposes the pending requests, so their callbacks no longer reach the view, and it
        // leaves the container usable for later requests.
        requests.clear();
    }
}
