/*
 * Inflates view_coupon_itemtitle into this RelativeLayout when it is constructed; the view adds no
 * state or behaviour beyond that layout.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qmmfxs.R;

public class CouponItemTitleView extends RelativeLayout {

    private Context context;


    public CouponItemTitleView(Context context) {
        // Delegates with null attrs, so both constructors inflate the same layout.
        this(context, null);
    }


    public CouponItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_coupon_itemtitle, this);
    }
}
