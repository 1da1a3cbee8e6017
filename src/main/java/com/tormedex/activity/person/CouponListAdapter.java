/*
 * Backs a RecyclerView of coupon cards. addItems replaces or extends the list and redraws it. Each
 * row is a CommonCouponView, and binding gives it the coupon along with the adapter's fixed state.
 */
package com.tormedex.activity.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.CouponBean;
import com.tormedex.view.CommonCouponView;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon cards of one state: 1 usable (a tap uses it), 2 used, 3 expired.
 */
public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once per adapter, so the cards of one list never mix states.
     */
    private final int couponState;
    private final List<CouponBean> coupons = new ArrayList<>();

    public CouponListAdapter(int couponState) {
        this.couponState = couponState;
    }

    /**
     * append false replaces the cards.
     */
    public void addItems(List<CouponBean> items, boolean append) {
        if (!append) {
            coupons.clear();
        }
        // Example: with 10 cards, adding 5 with append true gives 15, while append false leaves 5.
        coupons.addAll(items);
        // All rows are redrawn, even when only appending.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. It holds nothing but the
        // row view.
        return new RecyclerView.ViewHolder(new CommonCouponView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommonCouponView) holder.itemView).bindCoupon(coupons.get(position), couponState);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
