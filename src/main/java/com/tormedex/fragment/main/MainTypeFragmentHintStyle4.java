/*
 * Shows book categories as tabs: a SmartTabLayout strip over a ViewPager whose pages are
 * MainTypeContentFragmentStyle4 instances. loadCategories asks TypePresenter for network data when
 * online or feeds it a cached response when offline, and results come back through the
 * MainTypeView methods. showCategories pads the tab strip from the category names, installs a
 * custom tab view and builds one page per named category. showLoading, showContent, showEmpty and
 * showNoNet each choose which of the loading, content and error views is visible.
 */
package com.tormedex.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.MainTypeContentFragmentStyle4;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.TabLayoutUtils;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.qmmfxs.R;

import contract.MainTypeView;

import presenter.TypePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * MainTypeFragmentHintStyle4
 */

public class MainTypeFragmentHintStyle4 extends AbsFragment implements MainTypeView {
    private DianzhongDefaultView noNetView;
    private LinearLayout loadingLayout;

    private LinearLayout contentLayout; //内容LinearLayout

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set from getContext in initData and used afterwards for inflating tab labels and dp
     * conversions, so showCategories depends on initData having run.
     */
    private Context context;
    private TypePresenter typePresenter;

    @Override
    public String getTagName() {
        return "MainTypeFragmentHintStyle4";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_hint, container, false);
    }

    @Override
    protected void initView(View sourceView) {
        contentLayout = (LinearLayout) sourceView.findViewById(R.id.relative_content);
        noNetView = (DianzhongDefaultView) sourceView.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) sourceView.findViewById(R.id.linearlayout_loading);

        tabLayout = (SmartTabLayout) sourceView.findViewById(R.id.viewpagertab);
        String hintType = DeviceUtils.getUiStyle();
        // style3 gets its own indicator color; every other style shares a single other color.
        if (hintType.equals("style3")) {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_mjpstyle3));
        } else {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_44bbff));
        }

        viewPager = (ViewPager) sourceView.findViewById(R.id.viewpager);
    }

    @Override
    protected void initData(View sourceView) {
        context = getContext();
        typePresenter = new TypePresenter(this);
        // Loading starts as soon as the presenter exists.
        loadCategories();
    }


    @Override
    protected void setListener(View sourceView) {
        noNetView.setOperClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry hides the error view and runs the same online-or-cache path again.
                noNetView.setVisibility(View.GONE);
                loadCategories();
            }
        });
    }

    @Override
    public void showNoNet() {
        // Hides loading and content, then turns the error view into a no-network state with a
        // retry button.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        noNetView.setImageviewMark(R.drawable.ic_default_nonet);
        noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
        noNetView.setTextviewOper(getString(R.string.string_reference));
        noNetView.setOprateTypeState(View.VISIBLE);
        noNetView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        // Reuses the error view with the empty image and no retry button, so an empty result
        // offers no reload from here.
        noNetView.setImageviewMark(R.drawable.ic_default_empty);
        noNetView.settextViewTitle(getString(R.string.str_no_consumption_record));
        noNetView.setOprateTypeState(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(MainTypeBean beanInfo) {
        // Items in this list may be null; extractCategoryNames and buildTabItems both skip null
        // items.
        ArrayList<MainTypeBean.TypeItem> categoryNameList = beanInfo.getCategoryNameList();
        int tabMinWidth = DensityUtils.dip2px(context, 24);
        int tabMaxWidth = DensityUtils.dip2px(context, 16);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int listPadding = DensityUtils.dip2px(context, 48);
        // A spare label inflated from the style4 layout, handed to getTabPadding along with the
        // names and the widths.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_style4_text, null);
        List<String> categoryNames = extractCategoryNames(categoryNameList);
        int padding = TabLayoutUtils.getTabPadding(categoryNames, textView, tabMinWidth, tabMaxWidth, screenWidth, listPadding);
        // The computed padding is applied equally to the left and right of the tab strip.
        tabLayout.setPadding(padding, 0, padding, 0);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Each tab uses the style3 or style4 label layout, is 24dp tall, and sits
                // left-aligned and vertically centered; the first tab has no left margin and the
                // others 24dp, so gaps appear only between tabs. The text is the page title, which
                // is the category name set in buildTabItems.
                TextView hintView;
                if (DeviceUtils.getUiStyle().equals("style3")) {
                    hintView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_type_style3_text, null);
                } else {
                    hintView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_style4_text, null);
                }
                LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 24));
                tabParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                if (position == 0) {
                    tabParams.leftMargin = 0;
                } else {
                    tabParams.leftMargin = DensityUtils.dip2px(context, 24);
                }
                hintView.setGravity(Gravity.CENTER);
                hintView.setLayoutParams(tabParams);
                hintView.setText(adapter.getPageTitle(position));
                return hintView;
            }
        });

        // Holds the page items rather than an adapter; it is null when there are no categories,
        // and then the pager and tab strip are left unset.
        FragmentPagerItems categoryContentAdapter = buildTabItems(categoryNameList, beanInfo);
        if (categoryContentAdapter != null) {
            // The child fragment manager is used because the category pages are nested inside this
            // fragment.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), categoryContentAdapter);
            viewPager.setAdapter(adapter);
            // Bound after the adapter is set, so the tabs are created from the adapter's page
            // titles.
            tabLayout.setViewPager(viewPager);
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    private void loadCategories() {
        // Online, fresh data is requested with a null argument; offline, a non-empty cached
        // response stored under "264" is parsed instead, and without one the no-network view is
        // shown.
        if (NetworkUtils.isNetworkConnected(AppContext2.getContext())) {
            typePresenter.requestTypeData(null);
        } else {
            HttpCacheInfo cache = BookDbUtils.getHttpCacheInfo(AppContext2.getContext(), "264");
            if (cache != null && !TextUtils.isEmpty(cache.response)) {
                typePresenter.parseTypeData(cache.response);
            } else {
                showNoNet();
            }
        }
    }

    private List<String> extractCategoryNames(List<MainTypeBean.TypeItem> itemList) {
        // Null items are skipped, while items with empty names are still added.
        List<String> nameList = new ArrayList<>();
        for (MainTypeBean.TypeItem item : itemList) {
            if (item != null) {
                nameList.add(item.name);
            }
        }
        return nameList;
    }

    private FragmentPagerItems buildTabItems(List<MainTypeBean.TypeItem> itemList, MainTypeBean beanInfo) {
        // Returns null for a null or empty list; otherwise one page per non-null item with a
        // non-empty name, in list order, carrying the category detail under "categoryName" and the
        // item id under "categoryId". For example, items [A, null, empty-name, B] give two pages,
        // A and B.
        FragmentPagerItems adapter = null;

        if (itemList != null && itemList.size() > 0) {
            adapter = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < itemList.size(); i++) {
                MainTypeBean.TypeItem item = itemList.get(i);
                if (item != null && !TextUtils.isEmpty(item.name)) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(item.name)) {
                        bundle.putSerializable("categoryName", beanInfo.getCategoryDetailByCategoryName(item));
                        bundle.putString("categoryId", item.id);
                    }
                    adapter.add(FragmentPagerItem.of(item.name, MainTypeContentFragmentStyle4.class, bundle));
                }
            }
        }
        return adapter;
    }
}
