/*
 * Shows a recommended-books screen that opens with a shared-element transition from a view in the
 * calling activity. initView finds the views. initData creates a BookShelfPresenter, passes it to
 * the ShelfRcbView and starts loadShelfRecommend. The presenter reports back through the BookRcbUI
 * methods to switch between loading, empty and content states or to update one book's shelf
 * status. The close button hides the recommendation view, logs an event and finishes after the
 * reverse transition. The store shortcut calls finshNoSystemAnim and then posts an EventBus
 * message.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormedex.DzBaseActivity;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.utils.BitmapCacheUtils;
import com.tormedex.view.shelf.shelfrcb.ShelfRcbView;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import statistics.EventTracker;

import ui.BookRcbUI;

import presenter.BookShelfPresenter;

public class BookRcbActivity extends DzBaseActivity implements View.OnClickListener, BookRcbUI {

    public static final String SHARE_ANIM_VIEW = "share_anim_view";
    /**
     * Time in milliseconds of the last accepted click; starting at zero lets the first click
     * through.
     */
    private long lastClickTime = 0;

    private RelativeLayout relativeLayoutRcb;
    private ImageView imageViewClosed ,imageViewBk;
    private LinearLayout mRcbLoadding;
    private BookShelfPresenter rcbPresenter;

    private ShelfRcbView shelfRcbView;

    public static void launch(Activity activity, View view) {
        // The caller's view is paired with SHARE_ANIM_VIEW, the same name initView gives
        // relativeLayoutRcb, so the transition animates from that view into this layout.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, new Pair<>(view, SHARE_ANIM_VIEW));
        ActivityCompat.startActivity(activity, new Intent(activity, BookRcbActivity.class), optionsCompat.toBundle());
    }

    @Override
    public String getTagName() {
        return "BookRcbActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookrcb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rcbPresenter is assigned in initData, so this relies on initData having run.
        rcbPresenter.dispose();
    }

    @Override
    public void onBackPressed() {
        // The recommendation view is hidden before the default back handling runs.
        if (shelfRcbView != null) {
            shelfRcbView.setVisibility(View.INVISIBLE);
        }
        EventTracker.getInstance().logEvent("sjsjtj","tjgb","",null,"");
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        super.initView();
        setSwipeBackEnable(false);
        imageViewClosed = (ImageView) findViewById(R.id.imageview_closed);
        relativeLayoutRcb = (RelativeLayout) findViewById(R.id.relative_rcb);
        mRcbLoadding = (LinearLayout) findViewById(R.id.linearlayout_loading);
        imageViewBk = (ImageView) findViewById(R.id.imageview_bk);
        shelfRcbView = (ShelfRcbView) findViewById(R.id.shelfrcbview);

        // This name must match the one used in launch for the shared-element pairing to find this
        // layout.
        ViewCompat.setTransitionName(relativeLayoutRcb, SHARE_ANIM_VIEW);
    }

    @Override
    protected void initData() {
        super.initData();
        // The bitmap is read from the cache under a fixed key; on a cache miss the layout keeps
        // its own background.
        Bitmap bitmap = BitmapCacheUtils.getInstance(getContext()).getBitmap("rcb_book_bk_url");
        if(bitmap!=null){
            relativeLayoutRcb.setBackground(new BitmapDrawable(getResources(),bitmap));
        }
        rcbPresenter = new BookShelfPresenter(this);
        // The view receives the presenter before the first load is requested.
        shelfRcbView.setShelfRcbPresenter(rcbPresenter);
        rcbPresenter.loadShelfRecommend();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Clicks on the background layout reach onClick, which has no case for it, so they only
        // pass through the debounce.
        relativeLayoutRcb.setOnClickListener(this);
        imageViewClosed.setOnClickListener(this);
        // Unlike the close button, the store shortcut closes the screen through finshNoSystemAnim
        // rather than finshPage, then hands a bundle to the EventBus with the code and target name
        // given below.
        shelfRcbView.setSkipStoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().logEvent("sjsjtj","tjsc","",null,"");
                finshNoSystemAnim();
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
            }
        });
    }

    private void finshPage(){
        if (shelfRcbView != null) {
            shelfRcbView.setVisibility(View.INVISIBLE);
        }
        // finishAfterTransition plays the reverse shared-element transition before the activity
        // finishes.
        ActivityCompat.finishAfterTransition(getActivity());
    }

    /**
     * 更新加入书架状态
     * @param state state
     */
    @Override
    public void updateShelfViewStatus(String bookId) {
        if (shelfRcbView != null) {
            shelfRcbView.updateAddShelfState(bookId);
        }
    }

    /**
     * 显示Toast提示信息
     * @param msg msg
     */
    @Override
    public void showToastMsg(String msg) {
        ToastUtils.show(msg);
    }

    public void hideShelfRcbView(){
        if (shelfRcbView != null) {
            // The close is scheduled 500 ms later on the view's handler; nothing is scheduled if
            // shelfRcbView is null.
            shelfRcbView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finshNoSystemAnim();
                }
            },500);
        }
    }

    @Override
    public void setRcbBooksData(ShelfRcbBooksInfo shelfRcbBooksInfo) {
        if (shelfRcbView != null) {
            shelfRcbView.setData(shelfRcbBooksInfo);
        }
    }

    @Override
    public void showRcbLoadding(){
        if (shelfRcbView != null) {
            // Content is hidden before the loading view appears, and the loading view is not
            // touched once the activity is finishing.
            shelfRcbView.hideContent();
        }
        if(mRcbLoadding!=null && mRcbLoadding.getVisibility()!= View.VISIBLE &&!isFinishing()){
            mRcbLoadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRcbLoadding() {
        // Reverse of showRcbLoadding: the loading view is hidden, then the content is shown.
        if(mRcbLoadding!=null && mRcbLoadding.getVisibility()!= View.GONE &&!isFinishing()){
            mRcbLoadding.setVisibility(View.GONE);
        }
        if (shelfRcbView != null) {
            shelfRcbView.showContent();
        }
    }

    @Override
    public void showEmptyView() {
        if(mRcbLoadding!=null && mRcbLoadding.getVisibility()!= View.GONE && !isFinishing()){
            mRcbLoadding.setVisibility(View.GONE);
        }
        if (shelfRcbView != null) {
            shelfRcbView.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Debounce example: with lastClickTime at 1000, a click at 1300 is dropped because 300 is
        // not above 500. A click at 1600 is accepted and becomes the new lastClickTime. Dropped
        // clicks do not move the timestamp.
        if(currentTimeMillis - lastClickTime > 500){
            lastClickTime = currentTimeMillis;
        }else{
            return;
        }

        switch (v.getId()){
            case R.id.imageview_closed:
                EventTracker.getInstance().logEvent("sjsjtj","tjgb","",null,"");
                finshPage();
                break;
            
            default:
                break;
        }
    }
}
