/*
 * Shows one pay way as a row holding only its name, with the shared row layout's image hidden. A
 * tap hands the bean last given to setPayWay to the RechargeListUi from setListUI, so both setters
 * should run before the first tap.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.recharge.RechargeListBean;

import ui.RechargeListUi;

/**
 * A row of the "other pay ways": its name; a tap chooses it.
 */
public class PayWayItemView extends RelativeLayout implements View.OnClickListener {

    private final TextView nameView;
    private RechargeListUi listUI;
    private RechargeListBean bean;

    public PayWayItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_payway_item, this);
        nameView = (TextView) findViewById(R.id.textview_name);
        ((ImageView) findViewById(R.id.imageview)).setVisibility(GONE);
        // The whole row takes the tap, not only the name.
        setOnClickListener(this);
    }

    public void setPayWay(RechargeListBean bean) {
        this.bean = bean;
        nameView.setText(bean.getName());
    }

    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
    }

    @Override
    public void onClick(View v) {
        listUI.referenceSelectPaywayView(bean);
    }
}
