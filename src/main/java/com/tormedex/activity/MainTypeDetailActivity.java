/*
 * Lists one category's books with a filter above them. Setting the layout makes DzBaseActivity run
 * initView, which builds the presenter around the list layout, then initData, which sets the
 * title, stores the id and starts the first load, then setListener. The presenter answers through
 * TypeDetailView: bindTopViewData builds the filter, bindBottomBookInfoData fills the list, and
 * noMore, showEmpty, onError and stopLoad set the list's states. Request code 17 is used for the
 * first load, 18 for load-more and 19 for refresh, and every request shares the one filterBean.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.DzBaseActivity;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;

import presenter.MainTypeDetailPresenter;
import ui.TypeDetailView;

/**
 * A category's books: the filter above a list of 10 books a page, with load more, pull to
 * refresh, back to top, and the empty and error states.
 */
public class MainTypeDetailActivity extends DzBaseActivity implements TypeDetailView {

    private MainTypeDetailPresenter presenter;
    private PullLoadMoreRecyclerViewLinearLayout listLayout;
    private DianzhongDefaultView errorView;
    private View emptyView;
    private View returnTop;
    /**
     * Every loadTypeData call and bindFilterView get this same instance, so the filter and all
     * requests share one object.
     */
    private final MainTypeDetailBean.FilterBean filterBean = new MainTypeDetailBean.FilterBean();

    public static void launch(Context context, String title, String id, String source) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return "MainTypeDetailActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call runs initView, initData and setListener through DzBaseActivity, so the views
        // and the presenter exist before the first load.
        setContentView(R.layout.activity_main_type_detail);
    }

    @Override
    protected void initView() {
        listLayout = (PullLoadMoreRecyclerViewLinearLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        errorView = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        emptyView = findViewById(R.id.textview_empty);
        returnTop = findViewById(R.id.iv_returnTop);
        listLayout.setLayoutManager(new LinearLayoutManager(this));
        // The presenter must exist before initData, because initData starts the first load through
        // it.
        presenter = new MainTypeDetailPresenter(this);
        presenter.setRecyclerLayout(listLayout);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.include_top_title_item).findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));
        // The type id sent with every request comes from the launch's "id" extra.
        filterBean.typeId = getIntent().getStringExtra("id");
        load();
    }

    private void load() {
        // On a retry from the error view, the view is hidden first. onError shows it again if this
        // load fails too.
        errorView.setVisibility(View.GONE);
        showDialog();
        // Code 17 is the first load. Load-more sends 18 and refresh sends 19, each with the same
        // filterBean.
        presenter.loadTypeData(17, filterBean);
    }

    @Override
    protected void setListener() {
        ((DianZhongCommonTitle) findViewById(R.id.include_top_title_item)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        returnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the jump. It comes back only when the presenter
                // calls showReturnTop.
                hideReturnTop();
                listLayout.scrollToPosition(0);
            }
        });
        listLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the presenter's filter list before it asks again with code 19.
                presenter.resetFilterList();
                presenter.loadTypeData(19, filterBean);
            }

            @Override
            public void onLoadMore() {
                // Code 18 asks for the next page with the current filter.
                presenter.loadTypeData(18, filterBean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending presenter requests are cancelled before the screen is torn down.
        presenter.cancelRequests();
        super.onDestroy();
    }

    @Override
    public void onError() {
        // This is the no-network state, and its button's click, set in setListener, calls load
        // again.
        errorView.setImageviewMark(R.drawable.ic_default_nonet);
        errorView.settextViewTitle(getString(R.string.net_work_notcool));
        errorView.setTextviewOper(getString(R.string.string_reference));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindBottomBookInfoData(int type, ArrayList<MainTypeDetailBean.BookItem> list) {
        presenter.bindBookList(type, listLayout, list);
        // A first load or a refresh (code 17 or 19) turns load-more back on. A load-more answer
        // (18) leaves it as it was, so a false set by noMore stays.
        if (type != 18) {
            listLayout.setHasMore(true);
        }
        // A null or empty page leaves the empty view as it was. Only showEmpty makes it visible.
        if (list != null && !list.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReturnTop() {
        returnTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReturnTop() {
        returnTop.setVisibility(View.GONE);
    }

    @Override
    public void noMore() {
        // Turns off load-more and has the presenter refresh what the list shows.
        listLayout.setHasMore(false);
        presenter.refreshList();
    }

    /**
     * A first load's answer brings the filter's marks: the filter is made from them.
     */
    @Override
    public void bindTopViewData(MainTypeDetailBean bean) {
        // The filter is built only from an answer whose top data passes checkTopViewData.
        if (bean.checkTopViewData()) {
            presenter.bindFilterView(listLayout, bean, filterBean);
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoad() {
        // Ends whichever pull-refresh or load-more spinner is running.
        listLayout.setPullLoadMoreCompleted();
    }
}
