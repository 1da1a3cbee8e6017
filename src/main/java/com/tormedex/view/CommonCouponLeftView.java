package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormedex.bean.CouponBean;

/**
 * The left part of a coupon card: the coupon's name (its id), greyed when it can't be used.
 */
public class CommonCouponLeftView extends TextView {

    public CommonCouponLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindCoupon(CouponBean coupon, int couponState) {
        setText(coupon.id);
        // Only states 1 and 4 leave the view enabled. Any other state greys it.
        setEnabled(couponState == 1 || couponState == 4);
    }
}
