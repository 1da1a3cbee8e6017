/*
 * Shows a paged list of store templates for one free area, identified by the "id" extra that
 * launch puts into the Intent. initView builds a FreeAreaPresenter and a StoreTempletAdapter on a
 * VirtualLayoutManager, and initData starts the first load. The presenter calls back through
 * FreeAreaView to fill or extend the list, or to swap it for a no-network or empty view. Pages are
 * chained only through nextPageUrl, which is taken from a template in each received page. Refresh
 * and retry reload from the id, while load-more requests nextPageUrl. A return-to-top button
 * follows the scroll state, gated by isLoadMore.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.adapter.StoreTempletAdapter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.DzBaseActivity;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.net.UrlConfig;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import ui.FreeAreaView;

import presenter.FreeAreaPresenter;

import java.util.List;

public class FreeAreaActivity extends DzBaseActivity implements FreeAreaView {

    public static String TAG = "FreeAreaActivity";
    private FreeAreaPresenter mPresenter;
    private PullLoadMoreRecyclerViewLinearLayout mRecyclerView;
    private View loadingView;
    private DianzhongDefaultView mViewNoNet;
    private StoreTempletAdapter mAdapter;
    /**
     * The free-area id; it becomes null if the activity was launched without the "id" extra.
     */
    private String id = "";
    private ImageView ivReturntop;
    /**
     * The next page's URL; it is empty when the latest page received had no usable next-page
     * action.
     */
    private String nextPageUrl = "";
    /**
     * Becomes true on the first showReturnTop call and is never reset. From then on, idle scrolls
     * that end at the last item show the return-top button.
     */
    private boolean isLoadMore = false;

    @Override
    public String getTagName() {
        return TAG;
    }

    public static void launch(Activity activity, String id) {
        Intent intent = new Intent();
        intent.setClass(activity, FreeAreaActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_commen_free);
    }

    @Override
    protected void initView() {
        super.initView();
        // Created before the adapter, because the adapter is constructed with it.
        mPresenter = new FreeAreaPresenter(this);
        mRecyclerView = (PullLoadMoreRecyclerViewLinearLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        loadingView = findViewById(R.id.linearlayout_loading);
        mViewNoNet = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        ivReturntop = (ImageView) findViewById(R.id.iv_returnTop);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        // Children are recycled when the RecyclerView is detached from its window.
        virtualLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mAdapter = new StoreTempletAdapter(virtualLayoutManager, true, getContext(), mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setSwipeBackEnable(false);
        id = getIntent().getStringExtra("id");
        // The first load passes false, while pull-to-refresh and the retry button pass true.
        mPresenter.loadFreeList(id, UserPrefs.getInstance(getContext()).getReadPreference(), false);
    }

    @Override
    protected void setListener() {
        super.setListener();

        DianZhongCommonTitle commonTitle = (DianZhongCommonTitle) findViewById(R.id.include_top_title_item);
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // An offline refresh ends the pull indicator at once, so the indicator does not
                // stay showing.
                if(NetworkUtils.isNetworkAvailable(getContext())) {
                    mPresenter.loadFreeList(id, UserPrefs.getInstance(getContext()).getReadPreference(), true);
                } else {
                    mRecyclerView.setPullLoadMoreCompleted();
                    ToastUtils.show(R.string.net_work_notcool);
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Requests whatever URL the latest setFreeAreaData stored.
                    mPresenter.loadNextPage(nextPageUrl);
                } else {
                    ToastUtils.show(R.string.net_work_notuse);
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE : //滑动停止
                        // On idle, a showing button is hidden when the first item is visible.
                        // Otherwise the button is shown when the last item is visible and a
                        // load-more has happened. For example, stopping at the bottom with
                        // isLoadMore still false leaves the button as it is.
                        if(mRecyclerView.getFirstItemIsShow() && ivReturntop.getVisibility() == View.VISIBLE) {
                            ivReturntop.setVisibility(View.GONE);
                        } else if(mRecyclerView.getLastItemShow() && isLoadMore) {
                            ivReturntop.setVisibility(View.VISIBLE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING : //滑动中

                        // Dragging hides the button, then falls through to the default branch, so
                        // super also runs.
                        if(ivReturntop.getVisibility() == View.VISIBLE) {
                            ivReturntop.setVisibility(View.GONE);
                        }
                    default:
                        super.onScrollStateChanged(recyclerView, newState);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mViewNoNet.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error view for the loading view before reloading.
                mViewNoNet.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                mPresenter.loadFreeList(id, UserPrefs.getInstance(getContext()).getReadPreference(), true);
            }
        });

        ivReturntop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivReturntop.setVisibility(View.GONE);
                // Jumps straight to the first row without smooth scrolling.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void stopLoadMore() {
        mRecyclerView.setPullLoadMoreCompleted();
    }

    public void setHasMore(boolean ishasmore) {
        mRecyclerView.setHasMore(ishasmore);
    }

    @Override
    public void showNoNetView() {
        // Posted to the UI thread; when the caller is already on it, runOnUiThread runs the block
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error view replaces the list only when nothing is loaded; with rows already
                // showing, a failed load changes nothing here.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mViewNoNet.setImageviewMark(R.drawable.ic_default_nonet);
                    mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                    mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_reference));
                    if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                        mViewNoNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike showNoNetView, this hides the list even if it still holds rows.
                mRecyclerView.setVisibility(View.GONE);
                mViewNoNet.setImageviewMark(R.drawable.ic_default_empty);
                mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_store_empty));
                mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_store_oper));
                if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                    mViewNoNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void dismissLoading() {
        // This only switches VISIBLE to GONE, and ShowLoading only switches GONE to VISIBLE, so
        // neither method changes an INVISIBLE loading view.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void ShowLoading() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Cancels pending presenter work once the screen is destroyed.
            mPresenter.cancelAll();
        }
    }

    @Override
    public void showReturnTop() {
        isLoadMore = true;
        ivReturntop.setVisibility(View.VISIBLE);
    }

    public void hideReturnTop() {
        ivReturntop.setVisibility(View.GONE);
    }

    @Override
    public void setFreeAreaData(List<TempletInfo> freeList, boolean isClear) {
        // The presenter looks up a template in this page; that template's action.url, if any,
        // becomes the next page.
        TempletInfo templetInfo = mPresenter.findTempletByViewType(freeList);

        // The list is made visible again, since showEmptyView or showNoNetView may have hidden it.
        mRecyclerView.setVisibility(View.VISIBLE);
        // With an action url present, nextPageUrl is built by UrlConfig.buildRequestUrl and
        // hasMore is set true. A null template, a null action or an empty url clears nextPageUrl
        // and sets hasMore false.
        if(templetInfo != null && templetInfo.action != null && !TextUtils.isEmpty(templetInfo.action.url)) {
            nextPageUrl = UrlConfig.buildRequestUrl(templetInfo.action.url);
            setHasMore(true);
        } else {
            nextPageUrl = "";
            setHasMore(false);
        }

        // isClear true replaces everything in the adapter; false appends this page after the
        // existing rows.
        if(isClear) {
            mAdapter.replaceData(freeList);
        } else {
            mAdapter.appendData(freeList);
        }
    }

    @Override
    public void finishThisActivity() {
        finish();
    }

}
