/*
 * Shows the VIP plans. onCreate wires the back button and the state view's retry, then creates
 * VipOpenPresenter and calls onReady to load. The presenter answers through VipOpenView:
 * setVipOpenData builds two pager tabs from the answer, showEmpty and showDataError reuse one
 * state view, and vipOpenIntoLogin swaps this screen for the login screen. showLoadProgress and
 * dissLoadProgress drive the base class's dialog.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.fragment.OpenSuperVipFragment;
import com.tormedex.fragment.OpenVipFragment;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;

import presenter.VipOpenPresenter;
import ui.VipOpenView;

/**
 * The open-VIP screen: the server's VIP list in two tabs, VIP (OpenVipFragment) and super VIP
 * (OpenSuperVipFragment); login first where the server asks for it; empty and error states.
 */
public class PersonOpenVIpActivity extends AppBaseActivity implements VipOpenView {

    private VipOpenPresenter presenter;
    /**
     * One DianzhongDefaultView serves both the empty and the error state, and each of those calls
     * sets its picture, text and button again.
     */
    private DianzhongDefaultView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_open_vip);
        ((DianZhongCommonTitle) findViewById(R.id.include_top_title_item)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateView = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        stateView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the state view and calls onReady again, the same call that made the
                // first load.
                stateView.setVisibility(View.GONE);
                presenter.onReady();
            }
        });
        // The listeners only use the presenter when clicked, so it can be created after them but
        // must be created before onReady.
        presenter = new VipOpenPresenter(this);
        presenter.onReady();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void vipOpenIntoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // This screen finishes, so going back from login does not return here.
        finish();
    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo info) {
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();
        Bundle vip = new Bundle();
        // The VIP tab gets the whole answer under "vipinfo", and the super VIP tab gets only its
        // superVip part under "svipinfo".
        vip.putSerializable("vipinfo", info);
        pages.add(FragmentPagerItem.of(getString(R.string.str_vip_tab), OpenVipFragment.class, vip));
        Bundle superVip = new Bundle();
        superVip.putSerializable("svipinfo", info.superVip);
        pages.add(FragmentPagerItem.of(getString(R.string.str_svip_tab), OpenSuperVipFragment.class, superVip));
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_vip);
        // setViewPager comes after setAdapter, because the tab strip takes its tabs from the
        // pager's adapter.
        pager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        ((SmartTabLayout) findViewById(R.id.layout_tab_vip)).setViewPager(pager);
    }

    @Override
    public void showEmpty() {
        stateView.setImageviewMark(R.drawable.ic_default_empty);
        stateView.settextViewTitle(getString(R.string.str_vip_list_empty));
        // The empty state hides the retry button, while the error state shows it.
        stateView.setOprateTypeState(View.GONE);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataError(String msg) {
        stateView.setImageviewMark(R.drawable.ic_default_nonet);
        // The text is always the fixed no-network string, and msg is not put on screen.
        stateView.settextViewTitle(getString(R.string.string_nonetconnect));
        stateView.setOprateTypeState(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadProgress() {
        showDialog();
    }

    @Override
    public void dissLoadProgress() {
        dissMissDialog();
    }
}
