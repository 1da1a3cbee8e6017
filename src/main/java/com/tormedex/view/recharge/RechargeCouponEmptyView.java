/*
 * Placeholder for the empty coupon case: it only inflates view_recharge_couponempty into itself
 * and keeps no reference to its children.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qmmfxs.R;

public class RechargeCouponEmptyView extends RelativeLayout {


    public RechargeCouponEmptyView(Context context) {
        this(context, null);
    }

    public RechargeCouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_couponempty, this);
    }

}
