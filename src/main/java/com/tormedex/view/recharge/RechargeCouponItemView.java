/*
 * Shows one coupon row, 48 dp high, whose image reflects the bound item's selected flag, and
 * passes taps on the row to the CouponSelectListener given at construction. bindCoupon stores the
 * item that the click handler later hands on, so taps before the first bind do nothing.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.adapter.CouponAdapter;

import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import ui.CouponSelectListener;

/**
 * 选择优惠券
 */
public class RechargeCouponItemView extends RelativeLayout {

    private ImageView imageView;
    private Context context;
    private CouponAdapter.CouponItem coupon;
    private CouponSelectListener couponListener;
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap pass the 500
     * ms check.
     */
    private long lastClickTime = 0;

    public RechargeCouponItemView(Context context, CouponSelectListener listener) {
        super(context);
        this.context = context;
        this.couponListener = listener;
        initViews();
        initEmpty();
        setClickListeners();
    }

    private void setClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Only accepted taps move lastClickTime: after one at 1000 ms, a tap at 1400 is
                // dropped and one at 1600 passes, since 600 > 500.
                if (nowTime - lastClickTime > 500) {
                    lastClickTime = nowTime;
                    if (coupon != null) {
                        couponListener.selectCouponBean(coupon);
                    }
                }
            }
        });
    }

    private void initEmpty() {
    }

    private void initViews() {
        setBackgroundResource(R.drawable.com_recharge_all);
        setPadding(DensityUtils.dip2px(context, 15), 0, 0, 0);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_nocoupon_item, this);
        imageView = (ImageView) rootView.findViewById(R.id.imageview);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 48 dp whatever the parent asks, while the width spec
        // goes through unchanged.
        int height = DensityUtils.dip2px(context, 48);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * coupon must not be null, because its selected flag is read at once.
     */
    public void bindCoupon(CouponAdapter.CouponItem coupon) {
        this.coupon = coupon;
        imageView.setSelected(coupon.selected);
    }

}
