/*
 * Shows one line of the VIP block in the title layout. It shows either the member string through
 * bindLoggedIn or the offer's title through setVipInfo, whichever was called last.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.VipInfo;

import presenter.TempletPresenter;

/**
 * The VIP block: the channel's VIP offer, or that the user is a member.
 */
public class VipView extends LinearLayout {

    private final TextView titleView;
    private TempletPresenter presenter;

    public VipView(Context context) {
        super(context);
        // No layout params are set here, unlike most of the store's section views, so the parent
        // that adds it decides its size.
        LayoutInflater.from(context).inflate(R.layout.view_store_title, this);
        titleView = (TextView) findViewById(R.id.textview_title);
    }

    public void setTempletPresenter(TempletPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindLoggedIn() {
        titleView.setText(R.string.store_vip_member);
    }

    public void setVipInfo(VipInfo vipInfo) {
        titleView.setText(vipInfo.title);
    }
}
