/*
 * Turns a map of coupon lists into one flat list of rows for a RecyclerView coupon picker and
 * builds a view for each row by its type. Rows go in this order: usable coupons, a "no coupon"
 * choice, a title row, then unusable coupons. getItemViewType returns each row's itemType.
 * createHolder uses that type to pick the view, and CouponViewHolder.bind uses it to pick how the
 * row is pushed into that view. The listener is handed unchanged to the coupon and recharge views.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.CouponBean;
import com.tormedex.view.recharge.CouponItemTitleView;
import com.tormedex.view.recharge.CouponItemView;
import com.tormedex.view.recharge.RechargeCouponItemView;
import com.qmmfxs.R;

import ui.CouponSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CouponItem> items = new ArrayList<>();
    private CouponSelectListener callback;

    /**
     * The rows are built once here from the map and selectedId, and nothing in this class rebuilds
     * them afterwards.
     */
    public CouponAdapter(Context context, Map<String, List<CouponBean>> map, String selectedId, CouponSelectListener callback) {
        this.context = context;
        this.callback = callback;
        buildItems(map, selectedId);
    }

    /**
     * 创建Items
     */
    private void buildItems(Map<String, List<CouponBean>> map, String selectedId) {
        // Beans from "use" become type 1 rows and beans from "nouse" become type 4 rows.
        List<CouponBean> usableCoupons = map.get("use");
        List<CouponBean> unusableCoupons = map.get("nouse");
        if (usableCoupons != null && usableCoupons.size() > 0) {
            for (CouponBean bean : usableCoupons) {
                if (bean != null) {
                    CouponItem item = new CouponItem();
                    item.itemType = 1;
                    item.coupon = bean;
                    // A coupon row starts selected only when its id equals selectedId.
                    if (bean.id.equals(selectedId)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    items.add(item);
                }
            }
            // The "no coupon" row is added only when the usable list is non-empty.
            CouponItem item = new CouponItem();
            item.itemType = 2;
            // It starts selected when selectedId is null or empty. For example, with use = [A, B],
            // nouse = [C, D] and selectedId equal to B's id, the rows are A, B (selected),
            // no-coupon (unselected), title, C (disabled) and D.
            if (!TextUtils.isEmpty(selectedId)) {
                item.selected = false;
            } else {
                item.selected = true;
            }
            item.title = context.getString(R.string.str_nouse_coupon);
            items.add(item);
        }

        // The title row is added in every case, even when both lists are missing, and is disabled
        // so isItemEnabled reports false for it.
        CouponItem item = new CouponItem();
        item.itemType = 3;
        item.selected = false;
        item.enabled = false;
        item.title = context.getString(R.string.str_nouse_coupon2);
        items.add(item);

        if (unusableCoupons != null && unusableCoupons.size() > 0) {
            for (int i = 0; i < unusableCoupons.size(); i++) {
                CouponBean bean = unusableCoupons.get(i);
                if (bean != null) {
                    CouponItem item2 = new CouponItem();
                    item2.itemType = 4;
                    item2.coupon = bean;
                    // Only index 0 of the unusable list is disabled. The index also counts null
                    // entries, so if the first entry is null, no unusable row is disabled.
                    if (i == 0) {
                        item2.enabled = false;
                    }
                    item2.selected = false;
                    items.add(item2);
                }
            }
        }
    }

    /**
     * Positions at or past the end count as enabled.
     */
    public boolean isItemEnabled(int position) {
        if (items != null && position < items.size()) {
            return items.get(position).enabled;
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Types 1 and 4 share CouponItemView, type 2 uses RechargeCouponItemView and type 3 the title
     * view; any other type returns null.
     */
    public CouponViewHolder createHolder(ViewGroup parent, int viewType) {
        CouponViewHolder holder = null;
        if (viewType == 2) {
            RechargeCouponItemView itemView = new RechargeCouponItemView(context, callback);
            holder = new CouponViewHolder(itemView);
        } else if (viewType == 4) {
            CouponItemView itemView = new CouponItemView(context, callback);
            holder = new CouponViewHolder(itemView);
        } else if (viewType == 3) {
            CouponItemTitleView titleView = new CouponItemTitleView(context);
            holder = new CouponViewHolder(titleView);
        } else if (viewType == 1) {
            CouponItemView itemView = new CouponItemView(context, callback);
            holder = new CouponViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    public void bindHolder(CouponViewHolder holder, int position) {
        if (position < items.size()) {
            CouponItem item = items.get(position);
            if (item != null) {
                holder.bind(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    /**
     * Keeps a typed reference to whichever coupon view it wraps. A title view matches neither, so
     * both fields stay null.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        private CouponItemView couponView;
        private RechargeCouponItemView rechargeView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof CouponItemView) {
                    this.couponView = (CouponItemView) itemView;
                } else if (itemView instanceof RechargeCouponItemView) {
                    this.rechargeView = (RechargeCouponItemView) itemView;
                }
            }
        }

        /**
         * Type 3 rows are not pushed anywhere, so the title view keeps whatever it was built with.
         */
        public void bind(CouponItem item) {
            if (item.itemType == 1
                    || item.itemType == 4) {
                if (couponView != null) {
                    couponView.setCouponItem(item);
                }
            } else if (item.itemType == 2) {
                if (rechargeView != null) {
                    rechargeView.bindCoupon(item);
                }
            }
        }
    }

    /**
     * One row of the list. title is set only for types 2 and 3, and coupon only for types 1 and 4.
     * enabled is cleared only for the title row and the first unusable coupon.
     */
    public class CouponItem {
        // 条目类型：1 可用优惠券，2 不使用优惠券，3 标题，4 不可用优惠券
        public int itemType;
        public String title;
        public boolean selected;
        public boolean enabled = true;
        public CouponBean coupon;
    }
}
