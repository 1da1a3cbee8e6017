/*
 * Inserts a top gap above RecyclerView items that a CouponAdapter reports as enabled. A disabled
 * item, or any other adapter, gets no offset.
 */
package com.tormedex.view.recharge;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.CouponAdapter;

public class CouponHeaderDecoration extends RecyclerView.ItemDecoration {

	private int topSpacing = 0;

	public CouponHeaderDecoration(int topSpacing) {
		this.topSpacing = topSpacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.Adapter adapter = parent.getAdapter();
		int position = parent.getChildAdapterPosition(view);//获取当前view的position
		if (adapter != null && adapter instanceof CouponAdapter) {
			// The position is passed on as returned, including a negative value for a view with no
			// adapter position, and only outRect.top is set.
			boolean itemEnabled = ((CouponAdapter) adapter).isItemEnabled(position);
			if (itemEnabled) {
				outRect.top = topSpacing;
			}
		}
	}

}
