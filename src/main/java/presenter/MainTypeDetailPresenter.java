/*
 * Loads and shows a category's filtered book list for a TypeDetailView. loadTypeData fetches one
 * page of ten books, and its observer routes the result to the top view or list view.
 * bindFilterView and bindBookList install a shared TypeBookAdapter on the list, with the filter
 * view as a header. showFilterFullScreen and showFilterView move the same filter view between that
 * header and a separate container. Screen exposures and load-more clicks are reported on worker
 * threads, once per screen index. Pending requests are kept in a RequestDisposables so
 * cancelRequests can drop them.
 */
package presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.FilterView;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;
import app.adapter.TypeBookAdapter;
import statistics.EventTracker;
import request.RequestDisposables;
import ui.TypeDetailView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTypeDetailPresenter implements TypeDetailPresenter {
    private TypeDetailView view;

    private FilterView filterView;
    private LinearLayout filterContainer;
    /**
     * Page counter shared across loads. It is 1 after any load that is not type 18, and each type
     * 18 load raises it by one.
     */
    private int pageIndex = 1;
    private String requestType = "1";
    PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    private TypeBookAdapter adapter;
    private RequestDisposables disposables = new RequestDisposables();

    public MainTypeDetailPresenter(TypeDetailView view) {
        this.view = view;
    }

    /**
     * The type decides paging. With pageIndex at 3, a type 18 load requests page 4 with
     * requestType "0", and if it throws, pageIndex returns to 3. Type 19 restarts at page 1 with
     * "0". Any other type restarts at page 1 with "1". filterBean must not be null, since its
     * fields are read inside the try.
     */
    @Override
    public void loadTypeData(final int type, final MainTypeDetailBean.FilterBean filterBean) {
        Disposable requestDisposable = Observable.create(new ObservableOnSubscribe<MainTypeDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeDetailBean> e) {
                try {
                    if (type == 18) {
                        pageIndex++;
                        requestType = "0";
                    } else if (type == 19) {
                        pageIndex = 1;
                        requestType = "0";
                    } else {
                        pageIndex = 1;
                        requestType = "1";
                    }
                    MainTypeDetailBean bean = ApiClient.getInstance(view.getContext())
                            .getTypeDetail(filterBean.typeId, filterBean.sortMark, filterBean.statusMark,
                                    filterBean.categoryMark, requestType, pageIndex + "", "10");
                    e.onNext(bean);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    // A failed further page is asked for again on the next load.
                    if (type == 18) {
                        pageIndex--;
                    }
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        bindData((MainTypeDetailBean) o);
                    }

                    public void bindData(MainTypeDetailBean mainTypeDetailBean) {
                        // A null bean is handled like a non-"0" status. Only type 17 switches the
                        // view to its error state, while every type gets the toast.
                        if (mainTypeDetailBean == null) {
                            if (17 == type) {
                                view.onError();
                            }
                            ToastUtils.show(R.string.net_work_notcool);
                        } else if (mainTypeDetailBean.publicBean != null && TextUtils.equals(mainTypeDetailBean.publicBean.getStatus(), "0")) {
                            // Type 18 only appends further books. An empty or invalid list means
                            // the end was reached, and the return-top button is shown only when
                            // books were added.
                            if (type == 18) {
                                // 加深页
                                if (mainTypeDetailBean.checkBookInfoList() && mainTypeDetailBean.bookInfoList.size() != 0) {
                                    view.bindBottomBookInfoData(type, mainTypeDetailBean.bookInfoList);
                                    view.showReturnTop();
                                } else {
                                    view.noMore();
                                }
                            } else {
                                if (mainTypeDetailBean.checkBookInfoList() && mainTypeDetailBean.bookInfoList.size() != 0) {
                                    view.bindTopViewData(mainTypeDetailBean);
                                } else {
                                    // 适配后台可能出现，bookInfoList为空   但是topbean不为空的 情况
                                    if (mainTypeDetailBean.checkTopViewData()) {
                                        view.bindTopViewData(mainTypeDetailBean);
                                    }
                                    view.showEmpty();
                                }
                                view.bindBottomBookInfoData(type, mainTypeDetailBean.bookInfoList);
                            }
                            view.showView();
                        } else {
                            if (17 == type) {
                                view.onError();
                            }
                            ToastUtils.show(R.string.net_work_notcool);
                        }
                        // On success, onComplete follows onNext, so the dialog is dismissed there
                        // rather than here.
                        view.stopLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        if (17 == type) {
                            view.onError();
                        }
                        view.showMessage(R.string.net_work_notcool);
                        view.stopLoad();
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                        view.stopLoad();
                    }
                });
        // The subscription is stored under a fixed key so cancelRequests can dispose it.
        disposables.put("requestTypeData", requestDisposable);
    }

    /**
     * Screen indexes already reported as exposed, so each index is tracked once per presenter.
     */
    List<Integer> exposedScreens = new ArrayList<>();

    @Override
    public void bindBookList(int type, PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, ArrayList<MainTypeDetailBean.BookItem> bookInfoList) {
        if (recyclerViewLinearLayout.getAdapter() == null) {
            if (adapter == null) {
                adapter = new TypeBookAdapter(view.getActivity());
                adapter.setOnLoadMoreListener(new TypeBookAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        reportScreenClick();
                    }
                });
            }
            recyclerViewLinearLayout.setAdapter(adapter);
        }

        if (type != 18) {
            reportScreenExposure();
        }

        adapter.bindData(bookInfoList, type == 18);
    }

    @Override
    public void bindFilterView(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, MainTypeDetailBean mainTypeDetailBean, MainTypeDetailBean.FilterBean filterBean) {
        filterView = new FilterView(view.getContext());
        if (mainTypeDetailBean != null && filterBean != null) {
            // TopView
            filterView.setFilterBean(filterBean);
            filterView.setTypeDetailPresenter(this);
            filterView.setSortMarks(mainTypeDetailBean.sortMarkList);
            filterView.setCategoryMarks(mainTypeDetailBean.categoryMarkList);
            filterView.setStatusMarks(mainTypeDetailBean.statusMarkList);

            filterContainer = new LinearLayout(view.getContext());
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            filterContainer.setLayoutParams(lps);
            filterContainer.addView(filterView);

            // If the adapter has not been created yet, it is built with the filter bean here. An
            // adapter created earlier by bindBookList is kept as is.
            if (recyclerViewLinearLayout.getAdapter() == null) {
                if (adapter == null) {
                    adapter = new TypeBookAdapter(view.getActivity(), filterBean);
                    adapter.setOnLoadMoreListener(new TypeBookAdapter.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            reportScreenClick();
                        }
                    });
                }
                recyclerViewLinearLayout.setAdapter(adapter);
            }
            // The list is reset before the container is added as a header, and the filter starts
            // in view type 1.
            recyclerViewLinearLayout.reset();
            filterView.setViewType(1);
            recyclerViewLinearLayout.addHeaderView(filterContainer);
        } else {
            view.onError();
        }
    }

    @Override
    public void setRecyclerLayout(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout) {
        this.recyclerLayout = recyclerViewLinearLayout;

    }

    /**
     * Needs bindFilterView to have run first, because filterContainer and filterView are used
     * without null checks. The filter view moves from the header into viewGroup in place of
     * touchPoint and switches to view type 2.
     */
    @Override
    public FilterView showFilterFullScreen(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, ViewGroup viewGroup, View touchPoint) {
        filterContainer.removeAllViews();
        // The emptied container is fixed to the filter's measured height, so the header keeps its
        // space while the filter is shown elsewhere.
        updateFilterHeight();
        viewGroup.removeView(touchPoint);
        filterView.setViewType(2);
        viewGroup.addView(filterView);
        return filterView;
    }

    private void updateFilterHeight() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, filterView.getMeasuredHeight());
        filterContainer.setLayoutParams(lp);
    }

    @Override
    public String getSubTitle() {
        String type = "热门/全部/全部";
        if (filterView != null) {
            type = filterView.getSubTitleStr();
        }
        return type;
    }

    /**
     * Puts the filter view back into the header container only if it is not already there. Any
     * exception from adding it, such as the view still being attached to another parent, is only
     * logged.
     */
    @Override
    public void showFilterView(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, int operType) {
        try {
            if (filterContainer.indexOfChild(filterView) < 0) {
                filterView.setViewType(operType);
                filterContainer.addView(filterView);
            }
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Screen indexes already reported for load-more clicks, with the same once-per-index rule as
     * exposedScreens.
     */
    List<Integer> clickedScreens = new ArrayList<>();

    /**
     * Nothing is reported until setRecyclerLayout has supplied the list layout. The index is read
     * on a worker thread when the task runs.
     */
    @Override
    public void reportScreenExposure() {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                if (recyclerLayout != null) {
                    int screenIndex = recyclerLayout.getCurrentScreenIndex();
                    if (!exposedScreens.contains(screenIndex)) {
                        exposedScreens.add(screenIndex);
                        Map<String, String> param = new HashMap<>();
                        param.put("screenIndex", screenIndex + "");
                        param.put("name", view.getActivity().getClass().getSimpleName());
                        EventTracker.getInstance().track("screen_exposure", param, "");
                    }
                }
            }
        });
    }

    public void reportScreenClick() {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                if (recyclerLayout != null) {
                    int screenIndex = recyclerLayout.getCurrentScreenIndex();
                    if (!clickedScreens.contains(screenIndex)) {
                        clickedScreens.add(screenIndex);
                        Map<String, String> param = new HashMap<>();
                        param.put("screenIndex", screenIndex + "");
                        param.put("name", view.getActivity().getClass().getSimpleName());
                        EventTracker.getInstance().track("screen_click", param, "");
                    }
                }
            }
        });
    }

    /**
     * Turns load-more back on, hides the return-top button and rebinds the adapter with null in
     * replace mode. It does nothing before an adapter exists.
     */
    public void resetFilterList() {
        if (adapter != null) {
            adapter.setLoadMoreEnabled(true);
            view.hideReturnTop();
            adapter.bindData(null, false);
        }
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getCurrentGroupInfo() {
        // Null until a filter view has been built.
        return filterView != null ? filterView.getCurrentGHInfo() : null;
    }

    @Override
    public void cancelRequests() {
        if (disposables != null) {
            disposables.cancelAll();  // 取消保存的所有请求
        }
    }
}
