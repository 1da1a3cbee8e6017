package ui;

import app.adapter.CouponAdapter;

/**
 * Told which row of the coupon picker was chosen.
 */
public interface CouponSelectListener {
    void selectCouponBean(CouponAdapter.CouponItem item);
}
