/*
 * Backs a RecyclerView of recharge methods with a single view type: every row is a
 * RechargeListItemView filled from the adapter's own copy of the bean list. Selection lives as an
 * isSelected flag on the beans themselves. selectItem sets that flag on the id match and clears it
 * on the rest, and getSelectedItem reads back the first flagged bean. The RechargeListUi is handed
 * to each item view at bind time, so a value set later reaches a row only on its next bind.
 */
package com.tormedex.view.recharge;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeListBean;

import ui.RechargeListUi;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值方式列表adapter
 *
 */
public class RechargeListAdapter extends RecyclerView.Adapter {

    private List<RechargeListBean> rechargeLists = new ArrayList<RechargeListBean>();
    private RechargeListUi listUI;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RechargeListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
    }

    /**
     * Copies the given beans into the internal list, so later changes to payList don't show here,
     * and null leaves the list empty. No notify call is made, so the caller has to refresh the
     * RecyclerView.
     */
    public void setRechargeLists(List<RechargeListBean> payList) {
        if (this.rechargeLists != null && this.rechargeLists.size() > 0) {
            this.rechargeLists.clear();
        }

        if (payList != null) {
            this.rechargeLists.addAll(payList);
        }
    }

    public RechargeListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RechargeListViewHolder(new RechargeListItemView(parent.getContext()));
    }

    public void bindItem(RechargeListViewHolder holder, int position) {

        // Positions past the end of the list and null beans leave the holder unbound.
        if (rechargeLists != null && position < rechargeLists.size()) {
            RechargeListBean root = rechargeLists.get(position);
            if (root != null) {
                holder.bindData(root, position, rechargeLists.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return rechargeLists.size();
    }

    /**
     * 选择某个item
     *
     * @param selectedItem 某个item
     */
    public void selectItem(RechargeListBean selectedItem) {
        if (selectedItem != null && rechargeLists.size() > 0) {
            for (RechargeListBean recharge : rechargeLists) {
                // Beans with a null or empty id are never selected, even when selectedItem's id is
                // empty too. With ids A, B, C and selectedItem B, only B ends up with isSelected
                // true.
                if (recharge != null && !TextUtils.isEmpty(recharge.getId()) && recharge.getId().equals(selectedItem.getId())) {
                    recharge.isSelected = true;
                } else if (recharge != null) {
                    recharge.isSelected = false;
                }
            }
        }
    }

    /**
     * Returns the first flagged bean, or null when the list is empty or nothing is flagged.
     */
    public RechargeListBean getSelectedItem() {
        if (rechargeLists != null && rechargeLists.size() > 0) {
            for (RechargeListBean recharge : rechargeLists) {
                if (recharge != null && recharge.isSelected) {
                    return recharge;
                }
            }
        }
        return null;
    }

    class RechargeListViewHolder extends RecyclerView.ViewHolder {

        private RechargeListItemView itemView;

        public RechargeListViewHolder(View itemView) {
            super(itemView);
            // A view of any other type leaves this field null, and bindData then does nothing.
            if (itemView != null && itemView instanceof RechargeListItemView) {
                this.itemView = (RechargeListItemView) itemView;
            }
        }

        public void bindData(RechargeListBean recharge, int position, int countsize) {
            if (itemView != null) {
                itemView.setListUI(listUI);
                itemView.bindData(recharge, position, countsize);
            }
        }
    }
}
