/*
 * Shows one main pay way as a row with its name and a mark whose selected state follows the bean's
 * isSelected. It picks a background by the row's place in the list and passes a tap with its bean
 * to the RechargeListUi from setListUI.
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
 * A row of the main pay ways: its name and whether it is the chosen one; a tap chooses it.
 */
public class RechargeListItemView extends RelativeLayout implements View.OnClickListener {

    private final TextView nameView;
    private final ImageView selectedView;
    private RechargeListUi listUI;
    private RechargeListBean bean;

    public RechargeListItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_payway_item, this);
        nameView = (TextView) findViewById(R.id.textview_name);
        selectedView = (ImageView) findViewById(R.id.imageview);
        setOnClickListener(this);
    }

    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
    }

    public void bindData(RechargeListBean bean, int position, int count) {
        this.bean = bean;
        nameView.setText(bean.getName());
        selectedView.setSelected(bean.isSelected);
        // Shape by place among count rows: a lone row gets the all-round drawable, the first the
        // top, the last the bottom and the rest the middle; with count 3, positions 0, 1 and 2 get
        // top, mid and bottom.
        setBackgroundResource(count == 1 ? R.drawable.com_recharge_all : position == 0 ? R.drawable.com_recharge_top
                : position == count - 1 ? R.drawable.com_recharge_bottom : R.drawable.com_recharge_mid);
    }

    @Override
    public void onClick(View v) {
        listUI.referenceSelectPaywayView(bean);
    }
}
