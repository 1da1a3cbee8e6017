/*
 * Shows the user's coupons as three swipeable tabs, each page a CouponFragment that gets its
 * status index through its arguments. initView finds the tab strip and pager, fills tabTitles and
 * sets the title bar's right label. initData turns those titles into pager items, sets the adapter
 * and links the tab strip to the pager. The left title button closes the screen and the right one
 * opens a rules page whose URL comes from UserPrefs. Each resume after the first asks every
 * attached CouponFragment to reload.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import statistics.EventTracker;

import com.tormedex.DzBaseActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.fragment.CouponFragment;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.DianZhongCommonTitle;
import com.iss.app.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.qmmfxs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表
 */
public class CouponActivity extends DzBaseActivity {

    /* 本页面名称 */
    public static String TAG = "CouponActivity";
    /**
     * Stays false until the end of the first onResume, so only later returns to this screen
     * trigger a refresh.
     */
    private boolean needRefresh = false;

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * 跳转到该Activity
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CouponActivity.class);
        activity.startActivity(intent);
    }

    private DianZhongCommonTitle title;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private List<String> tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope);
    }

    @Override
    protected void initView() {
        super.initView();
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.layout_tab_red);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_red);

        // This must run before initData, which builds the pages from tabTitles.
        initTabTitles();

        title = (DianZhongCommonTitle) findViewById(R.id.include_top_title_item);
        showRightTitle("优惠券规则");
    }

    @Override
    protected void initData() {
        super.initData();
        // tabTitles must already be filled by initTabTitles; with a null or empty list this gets
        // null and no adapter is set.
        FragmentPagerItems pages = getPagerItems(tabTitles);
        if (pages != null) {
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
            mViewPager.setAdapter(adapter);
            mSmartTabLayout.setViewPager(mViewPager);
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page URL is read from stored preferences under the "dz.coupon.url" key
                // and passed to CenterDetailActivity with the fixed title.
                String url = UserPrefs.getInstance(CouponActivity.this).getString("dz.coupon.url");
                String title = "优惠券规则";
                Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("notiTitle", title);
                getContext().startActivity(intent);
                BaseActivity.showActivity(getContext());
            }
        });
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab index is logged as text, so switching to the second tab records
                // "1".
                EventTracker.getInstance().logEvent("mycoupon", "hb_page", position + "", null, "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入不刷新，之后每次回到页面时刷新优惠券列表
        if (needRefresh) {
            // The fragment manager can also hold entries that are null or not coupon pages, so
            // each one is checked before refreshData is called.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment instanceof CouponFragment) {
                        ((CouponFragment) fragment).refreshData();
                    }
                }
            }
        }
        needRefresh = true;
    }


    private void initTabTitles() {
        // The order here sets each tab's status code, because getPagerItems uses the list
        // position: unused 0, used 1, expired 2.
        tabTitles = new ArrayList<>();
        tabTitles.add("未使用");
        tabTitles.add("已使用");
        tabTitles.add("已过期");
    }

    /**
     * 根据标签名称列表创建各页面
     *
     * @param channels channels
     * @return FragmentPagerItems
     */
    private FragmentPagerItems getPagerItems(List<String> channels) {
        FragmentPagerItems pagerItems = null;
        if (channels != null && channels.size() > 0) {
            pagerItems = FragmentPagerItems.with(getContext()).create();
            // The status passed to each fragment is the list index, not a running count of added
            // pages. If title 1 were empty, it would be skipped, and the third tab would still get
            // "2".
            for (int index = 0; index < channels.size(); index++) {

                if (!TextUtils.isEmpty(channels.get(index))) {
                    Bundle mBundle = new Bundle();
                    // The status is stored as a string, so for index 2 the fragment receives "2"
                    // under the key "couponStatus".
                    mBundle.putString("couponStatus", index + "");
                    FragmentPagerItem item = FragmentPagerItem.of(channels.get(index), CouponFragment.class, mBundle);
                    pagerItems.add(item);
                }
            }
        }
        // Null when channels is null or empty, otherwise an item for each non-empty title.
        return pagerItems;

    }

    /**
     * 设置右侧标题
     *
     * @param title 标题
     */
    private void showRightTitle(String title) {
        int preColor;
        // The right title colour follows the UI style: "style2" and "style3" share one colour, and
        // "style1" and any other style fall back to the same default.
        String style = DeviceUtils.getUiStyle();
        switch (style) {
            case "style1":
                preColor = Color.parseColor("#706EC5");
                break;
            case "style2":
            case "style3":
                preColor = Color.parseColor("#ffffff");
                break;
            default:
                preColor = Color.parseColor("#706EC5");
                break;
        }

        // parseColor gives 0 only for a fully transparent colour, which none of these strings are,
        // so the coloured overload is the one taken.
        if (preColor != 0) {
            this.title.setRightOperTitle(title, preColor);
        } else {
            this.title.setRightOperTitle(title);
        }
    }


}
