/*
 * Shows one payment way as a padded, vertically centred text row on the super-VIP page. A tap
 * hands the bound way to the host. setHost must be called before the first tap, and bind must be
 * called before it too so the row has a way to pass on.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.SuperPayWayBean;

import contract.SuperMoneyHost;

/**
 * A pay-way row of the super-VIP page; a tap selects the way, and the page shows its prices.
 */
public class PayWayView extends TextView {

    private SuperMoneyHost host;
    private SuperPayWayBean bean;

    public PayWayView(Context context) {
        super(context);
        // Converts 12 density-independent pixels to pixels; at a density of 2.0 this gives 24
        // pixels of padding on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xff333333);
        setBackgroundResource(R.drawable.vip_item_bk);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.selectPayWay(bean);
            }
        });
    }

    public void setHost(SuperMoneyHost host) {
        this.host = host;
    }

    public void bind(SuperPayWayBean bean, int position) {
        this.bean = bean;
        setText(bean.getName());
        // The activated state follows the bean's isSelected flag, so the row re-marks itself on
        // each bind.
        setActivated(bean.isSelected);
    }
}
