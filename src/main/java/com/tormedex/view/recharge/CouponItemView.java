/*
 * One coupon row: setCouponItem binds an adapter item into the CommonCouponView and decides
 * whether the row can be picked. A tap passes the bound item to the CouponSelectListener given at
 * construction. Taps are debounced by 500 ms and are ignored until an item has been bound. With no
 * AttributeSet constructor, the row can only be built in code.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.adapter.CouponAdapter;

import com.tormedex.view.CommonCouponView;
import com.qmmfxs.R;

import ui.CouponSelectListener;

public class CouponItemView extends RelativeLayout {
	private Context context;
	private CommonCouponView couponView;
	private ImageView selectedIcon;
	private CouponSelectListener selectListener;
	private CouponAdapter.CouponItem couponItem;
	private long lastClickTime = 0L;

	public CouponItemView(Context context, CouponSelectListener selectListener) {
		super(context);
		this.selectListener = selectListener;
		this.context = context;
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long clickTime = System.currentTimeMillis();
				// lastClickTime advances only on an accepted tap. So 300 ms after an accepted tap
				// a new tap is dropped, while at 600 ms it goes through; a tap with no item bound
				// does not reset the window.
				if (clickTime - lastClickTime > 500) {
					if (couponItem != null) {
						lastClickTime = clickTime;
						selectListener.selectCouponBean(couponItem);
					}
				}
			}
		});
	}

	private void initData() {

	}

	private void initView() {
		View mView = LayoutInflater.from(context).inflate(R.layout.view_coupon_item, this);
		couponView = mView.findViewById(R.id.commonview);
		selectedIcon = mView.findViewById(R.id.imageview);
	}

	public void setCouponItem(CouponAdapter.CouponItem item) {
		this.couponItem = item;
		// The item must be non-null. Only itemType 1 rows show the selection icon, reflect
		// item.selected and accept taps; every other type is bound with the other display mode and
		// made non-clickable.
		if (couponItem.itemType == 1) {
			selectedIcon.setVisibility(VISIBLE);
			setClickable(true);
			couponView.bindCoupon(item.coupon, 4);
			selectedIcon.setSelected(item.selected);
		} else {
			selectedIcon.setVisibility(GONE);
			setClickable(false);
			couponView.bindCoupon(item.coupon, 5);
		}
	}


}
