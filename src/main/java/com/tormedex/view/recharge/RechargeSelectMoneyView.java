/*
 * Two-column grid of recharge amounts backed by RechargeMoneyAdapter. The XML mode goes to the
 * adapter. setMoneyList, setSelectedMoney and setRechargeData hand data to the adapter and then
 * post a full refresh. setRechargeData also reconciles a new list with the amount remembered by
 * setSelectedMoney and tells the RechargeListUi which amount drives the coupon view, while
 * getSelectedBean reads the selection back from the adapter's list.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.utils.DensityUtils;
import com.ishugui.R;

import ui.RechargeListUi;

import java.util.List;

public class RechargeSelectMoneyView extends LinearLayout {

    private Context context;
    private RechargeMoneyAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * setRechargeData calls listUI directly, so setListUI has to come first.
     */
    private RechargeListUi listUI;

    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
        if (adapter != null) {
            adapter.setListUI(listUI);
        }
    }

    public RechargeSelectMoneyView(Context context) {
        this(context, null);
    }


    public RechargeSelectMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RechargeSelectMoneyView, 0, 0);
        // The mode is handed to the adapter; the grid itself always uses two columns.
        int mode = a.getInt(R.styleable.RechargeSelectMoneyView_moneyMode, 0);
        a.recycle();
        initRecycler(mode);
        initData();
        initListeners();
    }

    private void initListeners() {

    }

    private void initData() {
    }


    public void setMoneyList(List<RechargeMoneyBean> moneyDatas) {
        adapter.setMoneyBeans(moneyDatas);
        // Posting puts the refresh on the view's message queue, so it runs after this call returns
        // and after setMoneyBeans.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public RechargeMoneyBean getSelectedBean() {
        List<RechargeMoneyBean> list = adapter.getMoneyBeans();
        if (list != null && list.size() > 0) {
            // This returns the first flagged bean in list order, or null when none is flagged or
            // the list is null or empty.
            for (RechargeMoneyBean bean : list) {
                if (bean != null && bean.isSelected) {
                    return bean;
                }
            }
        }
        return null;
    }

    private void initRecycler(int mode) {
        setOrientation(VERTICAL);
        int spacing = DensityUtils.dip2px(context, 15);
        View mView = LayoutInflater.from(context).inflate(com.qmmfxs.R.layout.view_recharge_selectmoney, this);
        recyclerView = mView.findViewById(com.qmmfxs.R.id.recyclerView);
        // The span count of 2 here matches the column count passed to the decoration; the gap is
        // 15 dp.
        recyclerView.setLayoutManager(new SelfAdapterGridLayoutManager(context, 2, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, spacing, false));
        adapter = new RechargeMoneyAdapter(mode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Kept so that a later setRechargeData can put the highlight back on the same amount.
     */
    private RechargeMoneyBean selectedMoney;

    /**
     * 调整价格选择的item
     */
    public void setSelectedMoney(RechargeMoneyBean money) {
        selectedMoney = money;
        adapter.selectMoney(selectedMoney);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void setRechargeData(RechargeListBean entity) {
        List<RechargeMoneyBean> moneyDatas = entity.getRechargeMoneyList();
        // Example: with amounts [10, 30, 50] and 30 remembered, index 0 is flagged, then 30
        // matches, so index 0 is cleared and selectIndex is 1. With no match, index 0 stays
        // flagged and is reported.
        if (moneyDatas != null && selectedMoney != null) {
            int selectIndex = 0;
            for (int i = 0; i < moneyDatas.size(); i++) {
                RechargeMoneyBean money = moneyDatas.get(i);
                // A null element is skipped, as the adapter skips it when binding.
                if (money == null) {
                    continue;
                }
                if (i == 0) {
                    money.isSelected = true;
                } else {
                    money.isSelected = false;
                }
                // Amounts are compared with == on getRecharge_num. If several items match, all of
                // them stay flagged and selectIndex ends on the last.
                if (money != null && money.getRecharge_num() == selectedMoney.getRecharge_num()) {
                    money.isSelected = true;
                    selectIndex = i;
                    if (i != 0 && moneyDatas.get(0) != null) {
                        moneyDatas.get(0).isSelected = false;
                    }
                }
            }
            // If nothing matched and the first element is null, listUI is not called.
            if (selectIndex < moneyDatas.size() && moneyDatas.get(selectIndex) != null) {
                listUI.referenceCouponView(moneyDatas.get(selectIndex));
            }
        } else {
            // moneyDatas may be null on this path; when no amount was chosen before, the first
            // item drives the coupon view but its selected flag is left as is.
            if (moneyDatas != null && moneyDatas.size() > 0 && moneyDatas.get(0) != null) {
                listUI.referenceCouponView(moneyDatas.get(0));
            }
        }
        adapter.setMoneyBeans(moneyDatas);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
