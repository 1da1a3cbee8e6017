/*
 * Lets the user pick a payment way and a price for a super VIP plan and place the order through
 * VipPresenter. All plan data comes from the SuperVipBean in the arguments. bindArguments fills
 * the pay-way list and the first way's prices, or shows the empty page when there are none. The
 * two adapters call back through SuperMoneyHost: choosing a pay way marks it and swaps in its
 * prices, and the order button sends the selected price to the presenter. The empty page's button
 * asks the main page to open the store and closes the activity.
 */
package com.tormedex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.PayWayAdapter;
import app.adapter.SuperMoneyAdapter;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.SuperVipBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.dialog.SuperVipRuleDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.lib.utils.ALog;
import com.tormedex.utils.ImageLoader;
import com.tormedex.view.CustomerListView;
import com.tormedex.view.DianzhongDefaultView;
import com.qmmfxs.R;

import contract.SuperMoneyHost;

import presenter.VipPresenter;

import java.util.List;

public class OpenSuperVipFragment extends AbsFragment implements SuperMoneyHost {

    private CustomerListView priceList;
    private Button orderButton;
    private TextView goStoreText;
    private VipPresenter presenter;
    private ImageView topImage;
    private SuperMoneyAdapter priceAdapter;
    private DianzhongDefaultView netErrorView;
    private PayWayAdapter payWayAdapter;
    private RecyclerView payWayList;
    private SuperVipBean superVipBean;

    @Override
    public String getTagName() {
        return "OpenSuperVipFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_vip, container, false);
    }


    @Override
    protected void initView(View view) {
        priceList = view.findViewById(R.id.listview_vip_price_list);
        orderButton = view.findViewById(R.id.bt_order);
        topImage = view.findViewById(R.id.img_super_top);
        goStoreText = view.findViewById(R.id.tv_go_vip_store);
        payWayList = view.findViewById(R.id.rcy_pay_way);
        netErrorView = view.findViewById(R.id.defaultview_nonet);

        payWayList.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    protected void initData(View view) {
        presenter = new VipPresenter(this);

        priceAdapter = new SuperMoneyAdapter(this);
        priceList.setAdapter(priceAdapter);

        payWayAdapter = new PayWayAdapter(this);
        payWayList.setAdapter(payWayAdapter);

        // Must run after both adapters exist, because it writes straight into them.
        bindArguments();
    }

    @Override
    protected void setListener(View view) {
        goStoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperVipRuleDialog dialog = new SuperVipRuleDialog(getHostActivity());

                // superVipBean is only set in bindArguments, and the dialog shows its rule text;
                // without it there is no rule to show.
                if (superVipBean != null) {
                    dialog.show(superVipBean.getSuperVipRule(), "什么是超级VIP？");
                }
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the adapter reports a selected price; the log line only
                // records the chosen item.
                SuperMoneyBean bean = priceAdapter.getSelectedBean();
                if (bean != null) {
                    ALog.logObject(bean.getId() + " ::: " + bean.getName() + " ::: " + bean.getDeadline() + " ::: " + bean.getType());
                    presenter.rechargeSuperMoney(bean);
                }
            }
        });

    }

    private void bindArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast relies on the caller having stored a SuperVipBean under "svipinfo".
            superVipBean = (SuperVipBean) bundle.getSerializable("svipinfo");
        }
        if (superVipBean == null) {
            showVipEmpty("");
        } else {
            List<SuperPayWayBean> list = superVipBean.getVipList();
            if (list != null && list.size() > 0) {
                // Prices start with the first pay way's list, while the pay-way adapter receives
                // every way.
                priceAdapter.setData(list.get(0).getMoneyList(), false, true);
                payWayAdapter.setData(list);
            } else {
                showVipEmpty("");
            }

            // The header image loads even when the empty page has just been shown.
            ImageLoader.getInstance().loadImage(getActivity(), topImage, superVipBean.getSuperVipImg(), R.drawable.ic_discover_net_bk);

        }
    }

    @Override
    public void closeActivity() {
        // Does nothing when there is no activity or it is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        // Returns null while the activity is finishing, so callers must handle a null result.
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void selectPrice(int index) {
        // Selection state lives in priceAdapter; this only forwards the chosen row index.
        priceAdapter.setSelectedIndex(false, index);
    }

    @Override
    public void selectPayWay(SuperPayWayBean bean) {
        // The price list then follows the chosen way, replacing the prices shown before.
        payWayAdapter.selectPayWay(bean);
        showMoneyList(bean);
    }

    private void showMoneyList(SuperPayWayBean bean) {
        List<SuperMoneyBean> list = bean.getMoneyList();
        priceAdapter.setData(list, true, false);
    }

    @Override
    public void onVipInfoLoaded(VipOpenListBeanInfo info) {

    }

    @Override
    public void onVipItemSelected(VipOpenListBeanInfo.VipOpenListBean bean, int index) {

    }

    @Override
    public void showVipEmpty(String msg) {
        // Reused both when no bean arrived and when the bean has no pay ways. It needs
        // getActivity() to be non-null to load the strings.
        netErrorView.setImageviewMark(R.drawable.ic_default_empty);
        netErrorView.settextViewTitle(getActivity().getString(R.string.string_vip_empty));
        netErrorView.setTextviewOper(getActivity().getString(R.string.str_go_store));
        netErrorView.setOprateTypeState(View.VISIBLE);
        netErrorView.setVisibility(View.VISIBLE);
        netErrorView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ask the main page to switch to the book store tab, then leave
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
                closeActivity();
            }
        });
    }
}
