/*
 * Payment-method picker: the main pay ways sit in a vertical RecyclerView through
 * RechargeListAdapter, and the other pay ways are built as PayWayItemView rows in a collapsible
 * otherPaywayLayout. setPayWays fills both, updateRecharge moves the adapter's selection, and
 * getSelectedRecharge reads it. The RechargeListUi from setListUI reaches the adapter and each
 * other-way row when that row is built. The header toggle opens or closes the section with a 500
 * ms debounce.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import ui.RechargeListUi;

import java.util.List;

public class RechargeSelectPayWayView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private RechargeListAdapter adapter;
    private RechargeListUi listUI;
    private LinearLayout otherPaywayLayout;
    private RelativeLayout otherPaywayToggle;
    /**
     * The starting visibility of the section comes from the layout; updateOtherPayway reveals the
     * list only when this flag is true.
     */
    private boolean expanded = false;
    private long lastClickTime = 0L;
    private TextView applyView;
    private ImageView arrowView;

    /**
     * Rows built earlier keep the listUI they were given, so this must be called before setPayWays
     * for the rows to receive it.
     */
    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
        if (adapter != null) {
            adapter.setListUI(listUI);
        }
    }

    public RechargeSelectPayWayView(Context context) {
        this(context, null);
    }


    public RechargeSelectPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAdapter();
        initListener();
    }

    private void initListener() {
        otherPaywayToggle.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new RechargeListAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setPayWays(List<RechargeListBean> payWays, List<RechargeListBean> otherPayways) {
        if (adapter != null) {
            adapter.setRechargeLists(payWays);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Rows are appended without clearing otherPaywayLayout, so each call adds to the rows
        // already there.
        if (otherPayways != null && otherPayways.size() > 0) {
            // A single row gets the fully rounded background.
            if (otherPayways.size() == 1) {
                PayWayItemView payWayItemView = new PayWayItemView(context);
                payWayItemView.setBackgroundResource(R.drawable.com_recharge_all);
                payWayItemView.setPayWay(otherPayways.get(0));
                payWayItemView.setListUI(listUI);
                otherPaywayLayout.addView(payWayItemView);
                updateOtherPayway(true);
            } else {
                for (int i = 0; i < otherPayways.size(); i++) {
                    RechargeListBean bean = otherPayways.get(i);
                    if (bean != null) {
                        PayWayItemView payWayItemView = new PayWayItemView(context);
                        // Backgrounds follow the original index: with three items they get top,
                        // mid and bottom. A null element is skipped but still counts, so in [a, b,
                        // null] b gets mid and no row gets bottom.
                        if (i == 0) {
                            payWayItemView.setBackgroundResource(R.drawable.com_recharge_top);
                        } else if (i == (otherPayways.size() - 1)) {
                            payWayItemView.setBackgroundResource(R.drawable.com_recharge_bottom);
                        } else {
                            payWayItemView.setBackgroundResource(R.drawable.com_recharge_mid);
                        }
                        payWayItemView.setListUI(listUI);
                        payWayItemView.setPayWay(otherPayways.get(i));
                        otherPaywayLayout.addView(payWayItemView);
                    }
                }
                updateOtherPayway(true);
            }
        } else {
            // A null or empty list hides both the toggle and the list.
            updateOtherPayway(false);
        }
    }

    private void updateOtherPayway(boolean isShow) {
        if(isShow){
            if(otherPaywayToggle.getVisibility() != VISIBLE){
                otherPaywayToggle.setVisibility(VISIBLE);
            }
            // Showing the section leaves the list as it is while collapsed; only the toggle is
            // forced visible.
            if(expanded && otherPaywayLayout.getVisibility() != VISIBLE){
                otherPaywayLayout.setVisibility(VISIBLE);
            }
        }else{
            if(otherPaywayToggle.getVisibility() != GONE){
                otherPaywayToggle.setVisibility(GONE);
            }
            if(otherPaywayLayout.getVisibility() != GONE){
                otherPaywayLayout.setVisibility(GONE);
            }
        }

    }

    public RechargeListBean getSelectedRecharge() {
        return (adapter != null) ? adapter.getSelectedItem() : null;
    }


    private void initView() {
        this.setOrientation(VERTICAL);
        View mView = LayoutInflater.from(context).inflate(R.layout.view_recharge_selectpayway, this);
        int padding = DensityUtils.dip2px(context, 15);
        this.setPadding(padding, 0, padding, 0);
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new SelfAdapterLinearLayoutManager(context, false));
        otherPaywayLayout = mView.findViewById(R.id.linearlayout_other_payway);
        otherPaywayToggle = mView.findViewById(R.id.relative_payway_other);
        arrowView = mView.findViewById(R.id.imageview_jt);
        applyView = mView.findViewById(R.id.textview_sq);

    }


    public void updateRecharge(RechargeListBean entity) {
        // The selection changes at once, while the redraw is posted to run after this call.
        adapter.selectItem(entity);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is updated on every tap, including dropped ones, so a run of taps each
        // under 500 ms apart is ignored after the first.
        if (currentTime - lastClickTime > 500) {
            if (v.getId() == R.id.relative_payway_other) {
                // Collapsing hides the list, switches the label and deselects the arrow, and
                // expanding does the reverse; the flag flips afterwards.
                if (expanded) {
                    applyView.setText(getResources().getString(R.string.str_recharge_other_payway_zk));
                    arrowView.setSelected(false);
                    if (otherPaywayLayout.getVisibility() != GONE) {
                        otherPaywayLayout.setVisibility(GONE);
                    }
                } else {
                    applyView.setText(getResources().getString(R.string.str_recharge_other_payway_sq));
                    arrowView.setSelected(true);
                    if (otherPaywayLayout.getVisibility() != VISIBLE) {
                        otherPaywayLayout.setVisibility(VISIBLE);
                    }
                }
                expanded = (!expanded);
            }
        }
        lastClickTime = currentTime;
    }

}
