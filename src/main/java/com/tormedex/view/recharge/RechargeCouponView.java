/*
 * Coupon entry row on the recharge screen. updateState stores the coupon map and, according to
 * couponState, shows the applied coupon's price, the no-support text or a caller-supplied tip,
 * with the arrow and clickability set to match. A tap, debounced by 500 ms, opens
 * RechargeCouponActivity with the stored map, the current selection and 1001. getSelectCouponId
 * reads the selection back.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.CouponBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import java.util.List;
import java.util.Map;

public class RechargeCouponView extends LinearLayout {

    private Context context;
    private long lastClickTime = 0L;
    /**
     * Set only by state 3 with a non-null coupon and cleared by states 1 and 2; any other state
     * leaves it as it was.
     */
    private CouponBean selectedCoupon;
    private Map<String, List<CouponBean>> couponMap;
    private int selectedColor;
    private int unselectedColor;
    private TextView titleView;
    private ImageView arrowView;

    public RechargeCouponView(Context context) {
        this(context, null);
    }


    public RechargeCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initColors();
        initListener();
    }

    private void initListener() {
        // setOnClickListener makes the view clickable. State 1 in updateState then turns
        // clickability off, which stops this listener from firing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    // The cast requires this view to be created with an Activity context.
                    RechargeCouponActivity.launch(
                            (Activity) context,
                            couponMap,
                            selectedCoupon,
                            1001
                    );
                }
            }
        });
    }

    private void initColors() {
        selectedColor = getResources().getColor(R.color.color_D74F51);
        unselectedColor = getResources().getColor(R.color.color_100_666666);
    }

    public void updateState(Map<String, List<CouponBean>> couponMap,
                            CouponBean selectedCoupon,
                            int couponState,
                            String usableTip) {
        // The map is replaced on every call, even for a state value that none of the branches
        // below handles.
        this.couponMap = couponMap;

        // In state 3 with a null coupon, only the map changes; the previous text, colour, arrow,
        // clickability and selectedCoupon all stay.
        if (couponState == 3) {
            if (selectedCoupon != null) {
                this.setClickable(true);
                this.selectedCoupon = selectedCoupon;
                titleView.setTextColor(selectedColor);
                // The coupon's price is formatted into the str_recharge_used pattern.
                titleView.setText(String.format(getResources().getString(R.string.str_recharge_used), selectedCoupon.price));
                arrowView.setVisibility(View.VISIBLE);
            }
        } else if (couponState == 1) {
            this.setClickable(false);
            this.selectedCoupon = null;
            titleView.setTextColor(unselectedColor);
            titleView.setText(getResources().getString(R.string.str_recharge_nosupport_payway));
            arrowView.setVisibility(View.GONE);
        } else if (couponState == 2) {
            this.setClickable(true);
            this.selectedCoupon = null;
            titleView.setTextColor(unselectedColor);
            titleView.setText(usableTip);
            arrowView.setVisibility(View.VISIBLE);
        }
    }


    public String getSelectCouponId() {
        // With no coupon selected, this returns an empty string rather than null.
        return selectedCoupon != null ? selectedCoupon.id : "";
    }


    private void initView() {
        this.setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 15);
        this.setPadding(padding, 0, padding, 0);
        View mView = LayoutInflater.from(context).inflate(R.layout.view_recharge_coupon, this);
        titleView = mView.findViewById(R.id.textview_coupon);
        arrowView = mView.findViewById(R.id.imageview_jt);
    }

}
