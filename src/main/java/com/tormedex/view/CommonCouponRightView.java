package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The right part of a coupon card: its amount, greyed when it can't be used.
 */
public class CommonCouponRightView extends TextView {

    public CommonCouponRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(String price, int couponState) {
        setText(price);
        // Same usable states as the left part, 1 and 4. Keep the two views in step.
        setEnabled(couponState == 1 || couponState == 4);
    }
}
