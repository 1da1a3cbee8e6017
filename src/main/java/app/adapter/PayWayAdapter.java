/*
 * Feeds a RecyclerView with payment-method rows, one PayWayView for each SuperPayWayBean in a
 * private list that setData replaces in full. Each bound row gets the shared SuperMoneyHost before
 * its bean and position. selectPayWay rewrites every non-null bean's isSelected flag by comparing
 * ids, then redraws the whole list.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.view.vip.PayWayView;

import contract.SuperMoneyHost;

import java.util.ArrayList;
import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter {
    private List<SuperPayWayBean> payWays;
    private SuperMoneyHost host;

    public PayWayAdapter(SuperMoneyHost host) {
        // Starts non-null, so getItemCount and selectPayWay can read size without a null check.
        payWays = new ArrayList<>();
        this.host = host;
    }

    /**
     * Replaces rather than appends. A null argument leaves the adapter empty. The caller's
     * elements are added to the adapter's own list, so later changes to the caller's list object
     * are not seen here.
     */
    public void setData(List<SuperPayWayBean> payWays) {
        if (this.payWays != null && this.payWays.size() > 0) {
            this.payWays.clear();
        }
        if (payWays != null) {
            this.payWays.addAll(payWays);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((PayWayViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPayWayViewHolder(viewGroup, viewType);
    }

    /**
     * Every row is the same PayWayView.
     */
    public PayWayViewHolder createPayWayViewHolder(ViewGroup viewGroup, int viewType) {
        // viewGroup supplies only the Context here; the new view is not attached to it by this
        // method.
        return new PayWayViewHolder(new PayWayView(viewGroup.getContext()));
    }

    public void bindViewHolder(PayWayViewHolder viewHolder, int position) {
        // Positions past the end and null entries are skipped without binding.
        if (payWays != null && position < payWays.size()) {
            SuperPayWayBean superPayWayBean = payWays.get(position);
            if (superPayWayBean != null) {
                viewHolder.bind(superPayWayBean, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    class PayWayViewHolder extends RecyclerView.ViewHolder {
        private PayWayView payWayView;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            // If the item view is not a PayWayView, payWayView stays null and bind does nothing
            // for this holder.
            if (itemView != null && itemView instanceof PayWayView) {
                payWayView = (PayWayView) itemView;
            }
        }

        public void bind(SuperPayWayBean bean, int position) {
            if (payWayView != null) {
                // The host is set first, so the view already has it when the bean is bound.
                payWayView.setHost(host);
                payWayView.bind(bean, position);
            }
        }
    }

    public void selectPayWay(SuperPayWayBean payWayBean) {
        // A null argument or an empty list returns without changing any flag or redrawing.
        if (payWayBean != null && payWays.size() > 0) {
            for (SuperPayWayBean temp : payWays) {
                // Only a non-empty id equal to the argument's id selects a bean, and every other
                // non-null bean is cleared. For example, ids "a", "b" and "" with an argument id
                // of "b" give false, true, false. If the argument's id is null, equals fails for
                // all of them and every bean is cleared. Null entries are left untouched.
                if (temp != null && !TextUtils.isEmpty(temp.getId()) && temp.getId().equals(payWayBean.getId())) {
                    temp.isSelected = true;
                } else if (temp != null) {
                    temp.isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }
}
