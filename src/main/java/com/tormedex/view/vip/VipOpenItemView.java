package com.tormedex.view.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.utils.UserPrefs;

import contract.SuperMoneyHost;

/**
 * A price row of the VIP page (a package and its price) or of the super-VIP page (a time and its
 * price); a tap selects it on its page.
 */
public class VipOpenItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView priceView;
    private SuperMoneyHost host;
    private int position;
    /**
     * Set by whichever bind ran last, and decides what a tap calls on the host.
     */
    private boolean superMoney;

    public VipOpenItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_vip_open_item, this, true);
        setBackgroundResource(R.drawable.vip_item_bk);
        nameView = (TextView) findViewById(R.id.textview_vip_name);
        priceView = (TextView) findViewById(R.id.textview_vip_price);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Super-VIP rows report their index through selectPrice, VIP rows through
                // refreshPriceItem; setHost must have run first.
                if (superMoney) {
                    host.selectPrice(position);
                } else {
                    host.refreshPriceItem(position);
                }
            }
        });
    }

    public void setHost(SuperMoneyHost host) {
        this.host = host;
    }

    /**
     * A VIP package; the selected one tells the page, which shows its total and order button.
     */
    public void bind(VipOpenListBeanInfo.VipOpenListBean bean, int position, boolean selected) {
        this.position = position;
        superMoney = false;
        nameView.setText(bean.name);
        // The price is followed by the user's coin unit.
        priceView.setText(bean.payTotal + UserPrefs.getInstance(getContext()).getCoinUnit());
        setActivated(selected);
        // A selected row reports itself to the host on every bind, so each rebind of it repeats
        // the call; setHost must come before bind.
        if (selected) {
            host.bindPriceItem(bean, position);
        }
    }

    public void bindData(SuperMoneyBean bean, int position, boolean selected) {
        this.position = position;
        superMoney = true;
        nameView.setText(bean.getDeadline());
        priceView.setText(bean.getPrice());
        setActivated(selected);
    }
}
