/*
 * Shows one coupon row. bindCoupon fills the left and right halves, stores the coupon id and
 * state, and switches between the use button and the used or expired label. A click on the row's
 * root layout is allowed only in state 1; it opens the VIP recharge list with the stored coupon id
 * and logs a use event. The click handler reads the id and state that bindCoupon stored, so clicks
 * do nothing useful until bindCoupon has run.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.CouponBean;
import com.tormedex.utils.DensityUtils;
import com.dzpay.recharge.bean.RechargeAction;
import com.qmmfxs.R;

import presenter.RechargeListPresenterImpl;
import statistics.EventTracker;
import statistics.RechargeConstants;

/**
 * 优惠券view
 */

public class CommonCouponView extends LinearLayout {

    private Context context;
    private CommonCouponLeftView couponLeftView;//优惠券左半边部分
    private CommonCouponRightView couponRightView;//优惠券右半边部分
    private LinearLayout couponLayout;//自己的根布局
    private String couponId = "";//优惠券Id
    private TextView useButton;//使用按钮
    private TextView usedText;//已过期，已使用文本

    private long lastClickTime = 0;
    /**
     * Starts at 0, which no branch treats as usable, so an unbound view ignores clicks.
     */
    private int couponState = 0;//优惠券状态，1可用，2已使用，3已过期


    public CommonCouponView(Context context) {
        this(context, null);
    }

    public CommonCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        bindListeners();
    }


    private void initView(Context context) {
        // Row height is a fixed 90 dp converted to pixels for the current screen density.
        int rowHeight = DensityUtils.dip2px(getContext(), 90);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the ids below are looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_coupon_list_item, this);
        couponLeftView = (CommonCouponLeftView) view.findViewById(R.id.view_left_coupon);
        couponRightView = (CommonCouponRightView) view.findViewById(R.id.rl_coupon_price);
        useButton = (TextView) view.findViewById(R.id.tv_coupon_use);
        usedText = (TextView) view.findViewById(R.id.tv_coupon_used);
        couponLayout = (LinearLayout) view.findViewById(R.id.linearlayout_coupon);
    }

    private void bindListeners() {
        couponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // A click goes through only while the coupon is usable (state 1) and 500 ms have
                // passed since the last click.
                if (currentTimeMillis - lastClickTime > 500 && couponState == 1) {
                    // The stored coupon id is passed as the last argument, and RECHARGE.ordinal()
                    // is passed as the action code.
                    RechargeListPresenterImpl.startRechargeListForVip(context, null, RechargeConstants.COUPON_RECHARGE, "", RechargeAction.RECHARGE.ordinal(),
                            null, null, null, null, couponId);

                    EventTracker.getInstance().logEvent("mycoupon", "hb_use", couponId, null, "");
                }
                // The time is stored on every click, including ignored ones, so taps kept under
                // 500 ms apart stay ignored.
                lastClickTime = currentTimeMillis;
            }
        });
    }


    /**
     * 绑定数据
     */
    public void bindCoupon(CouponBean couponBean, int couponState) {
        // The state is stored even when couponBean is null, and in that case couponId keeps its
        // earlier value.
        this.couponState = couponState;
        if (couponBean != null) {
            couponLeftView.bindCoupon(couponBean, couponState);
            // The price is handed over as a string built from couponBean.price, together with the
            // state.
            couponRightView.setPrice(couponBean.price + "", couponState);
            couponId = couponBean.id;
        }

        // The button and the label are shown for their state and hidden for the other, so a
        // recycled view shows nothing of an earlier state.
        if (couponState == 1) {//可使用
            couponLayout.setClickable(true);
            useButton.setVisibility(VISIBLE);
            usedText.setVisibility(GONE);
        } else if (couponState == 2) {//已使用
            couponLayout.setClickable(false);
            useButton.setVisibility(GONE);
            usedText.setVisibility(VISIBLE);
            usedText.setText("已使用");
        } else if (couponState == 3) {//已过期
            couponLayout.setClickable(false);
            useButton.setVisibility(GONE);
            usedText.setVisibility(VISIBLE);
            usedText.setText("已过期");
        } else {
            // Any other state only blocks clicks, and the button and label keep whatever
            // visibility they already had.
            couponLayout.setClickable(false);
        }
    }


}
