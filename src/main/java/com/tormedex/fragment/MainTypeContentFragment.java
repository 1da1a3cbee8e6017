/*
 * Shows a category page with two linked lists, a type list and a detail list.
 * MainTypePresenterImpl binds their contents, while this fragment only switches between the
 * loading, content, empty and no-network states. initView registers for bus events and builds the
 * presenter; initData binds both lists and calls loadData; onDestroy unregisters. loadData hands
 * work to the presenter when online and passes it a cached response when offline. The presenter
 * calls back through showTypeList, showDetailList and updateType, and each of them passes the data
 * straight back to the presenter for binding.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormedex.AppContext2;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.view.DianzhongDefaultView;
import com.qmmfxs.R;

import contract.MainTypeView;

import presenter.MainTypePresenter;
import presenter.MainTypePresenterImpl;

import java.util.ArrayList;

public class MainTypeContentFragment extends AbsFragment implements MainTypeView {

    private RecyclerView typeList;
    private RecyclerView detailList;
    private MainTypePresenter presenter;
    private DianzhongDefaultView netErrorView;
    private LinearLayout loadingLayout;
    private RelativeLayout contentLayout;

    @Override
    public String getTagName() {
        return "MainTypeContentFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so events keep arriving even while the
        // view is destroyed.
        EventBusUtils.register(this);
        typeList = view.findViewById(R.id.recyclerViewList);
        detailList = view.findViewById(R.id.recyclerViewDetail);
        contentLayout = view.findViewById(R.id.rl_content);
        netErrorView = view.findViewById(R.id.defaultview_nonet);
        loadingLayout = view.findViewById(R.id.linearlayout_loading);

        // initData and the retry listener both call the presenter, so it must exist before they
        // run.
        presenter = new MainTypePresenterImpl(this);
    }

    @Override
    protected void initData(View view) {
        presenter.bindHeaderView(typeList, detailList);
        loadData();
    }

    /**
     * Data from the presenter comes back through the view interface and is handed back to it for
     * binding to the matching list.
     */
    @Override
    public void showTypeList(ArrayList<MainTypeBean.TypeItem> mTypeItemList) {
        presenter.bindBookList(typeList, mTypeItemList);
    }

    @Override
    public void showDetailList(ArrayList<MainTypeBean.DetailItem> mBookList, ArrayList<MainTypeBean.DetailTab> tabList, String type) {
        presenter.bindTopBooks(detailList, mBookList, tabList, type);
    }

    @Override
    public void updateType(MainTypeBean.TypeItem item) {
        presenter.showFilterSelection(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected boolean isCustomPv() {
        return true;
    }

    @Override
    protected void setListener(View view) {
        netErrorView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error view before loadData, so that a retry which fails offline can
                // show it again through showNoNet.
                netErrorView.setVisibility(View.GONE);
                loadData();
            }
        });
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Both the event name and the request code must match; any other event is ignored.
        String eventName = message.getType();
        int event = message.getRequestCode();
        // Reload after a recharge was completed from this page
        if ("type_turndzrecharge".equals(eventName) && event == 30125) {
            loadData();
        }
    }

    @Override
    public boolean needUmengPv() {
        return false;
    }


    @Override
    public void showNoNet() {
        // getString needs the fragment to be attached, so a state change from a late callback is
        // dropped once the fragment is detached.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            netErrorView.setImageviewMark(R.drawable.ic_default_nonet);
            netErrorView.settextViewTitle(getString(R.string.string_nonetconnect));
            netErrorView.setTextviewOper(getString(R.string.string_reference));
            // Shows the retry button; showEmpty hides it instead.
            netErrorView.setOprateTypeState(View.VISIBLE);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent() {
        // Each of the four state methods leaves exactly one of the content, loading and error
        // views visible.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        if (isAdded()) {
            contentLayout.setVisibility(View.GONE);
            netErrorView.setImageviewMark(R.drawable.ic_default_empty);
            netErrorView.settextViewTitle(getString(R.string.str_no_consumption_record));
            netErrorView.setOprateTypeState(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(AppContext2.getContext())) {
            // When online, the presenter is called with null and no cache lookup is made.
            presenter.showError(null);
        } else {
            // Offline: fall back to the cached response, if any
            HttpCacheInfo bean = BookDbUtils.getHttpCacheInfo(AppContext2.getContext(), "264");
            // A cache row with an empty response counts as no cache, so the no-network page is
            // shown.
            if (bean == null || TextUtils.isEmpty(bean.response)) {
                showNoNet();
            } else {
                presenter.showMessage(bean.response);
            }
        }

    }
}
