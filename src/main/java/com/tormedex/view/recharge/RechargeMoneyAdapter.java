/*
 * Backs a RecyclerView of recharge amounts that can use three item layouts, chosen per bean from
 * its view_type. Each bind passes the bean along with its neighbours at position minus one and
 * plus one, which the item views use to decide how much room their countdown area takes. The mode
 * given to the constructor goes to every item view, and selectMoney flags one bean by id and
 * reports it to the RechargeListUi.
 */
package com.tormedex.view.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeMoneyBean;

import ui.RechargeListUi;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额adapter
 *
 */
public class RechargeMoneyAdapter extends RecyclerView.Adapter {

    private List<RechargeMoneyBean> moneyBeans = new ArrayList<RechargeMoneyBean>();
    private RechargeListUi listUI;
    private int mode;//0:选择模式  1：直接购买模式

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RechargeMoneyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
    }

    public RechargeMoneyAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it affect what gets
     * bound.
     */
    public List<RechargeMoneyBean> getMoneyBeans() {
        return moneyBeans;
    }

    /**
     * Copies the beans into the internal list, and null leaves it empty. No notify call is made
     * here.
     */
    public void setMoneyBeans(List<RechargeMoneyBean> moneyBeans) {
        if (this.moneyBeans != null && this.moneyBeans.size() > 0) {
            this.moneyBeans.clear();
        }

        if (moneyBeans != null) {
            this.moneyBeans.addAll(moneyBeans);
        }
    }

    public RechargeMoneyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // view_type 1 and 2 pick their own layouts. Every other value, including the default 0
        // returned for a null bean, falls through to RechargeMoneyItemThreeView.
        if (viewType == 1) {
            return new RechargeMoneyViewHolder(new RechargeMoneyItemView(parent.getContext(), mode));
        }
        if (viewType == 2) {
            return new RechargeMoneyViewHolder(new RechargeMoneyItemTwoView(parent.getContext(), mode));
        }
        return new RechargeMoneyViewHolder(new RechargeMoneyItemThreeView(parent.getContext(), mode));
    }

    @Override
    public int getItemCount() {
        return moneyBeans.size();
    }

    public void bindItem(RechargeMoneyViewHolder holder, int position) {

        if (moneyBeans != null && position < moneyBeans.size()) {
            RechargeMoneyBean money = moneyBeans.get(position);
            RechargeMoneyBean lastmoney = null;
            // Neighbours past either end stay null: with 3 beans at position 0, lastmoney is null
            // and nextmoney is the bean at 1.
            if (position - 1 >= 0 && position - 1 < moneyBeans.size()) {
                lastmoney = moneyBeans.get(position - 1);
            }
            RechargeMoneyBean nextmoney = null;
            if (position + 1 >= 0 && position + 1 < moneyBeans.size()) {
                nextmoney = moneyBeans.get(position + 1);
            }
            if (money != null) {
                holder.bindData(money, position, lastmoney, nextmoney);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (moneyBeans != null && position < moneyBeans.size()) {
            RechargeMoneyBean money = moneyBeans.get(position);
            if (money != null) {
                return money.getView_type();
            }
        }

        // Out-of-range positions and null beans fall back to RecyclerView's default type 0.
        return super.getItemViewType(position);
    }

    /**
     * 选择一个充值金额
     */
    public void selectMoney(RechargeMoneyBean money) {
        // Radio-style selection by id: the matching bean is flagged and every other non-null bean
        // is cleared. money and listUI must not be null once the list has items, and each non-null
        // bean needs a non-null id because equals is called on it. referenceCouponView receives
        // the argument itself, once for each bean whose id matches. No notify call follows.
        if (moneyBeans != null && moneyBeans.size() > 0) {
            for (RechargeMoneyBean moneyBean : moneyBeans) {
                if (moneyBean != null && moneyBean.getId().equals(money.getId())) {
                    moneyBean.isSelected = true;
                    listUI.referenceCouponView(money);
                } else if (moneyBean != null) {
                    moneyBean.isSelected = false;
                }
            }
        }
    }


    class RechargeMoneyViewHolder extends RecyclerView.ViewHolder {

        public RechargeMoneyItemView moneyItemView;
        public RechargeMoneyItemTwoView moneyItemTwoView;
        public RechargeMoneyItemThreeView moneyItemThreeView;

        /**
         * At most one of the three fields is set, depending on the view's class; if none matches,
         * bindData does nothing.
         */
        public RechargeMoneyViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof RechargeMoneyItemView) {
                    moneyItemView = (RechargeMoneyItemView) itemView;
                } else if (itemView instanceof RechargeMoneyItemTwoView) {
                    moneyItemTwoView = (RechargeMoneyItemTwoView) itemView;
                } else if (itemView instanceof RechargeMoneyItemThreeView) {
                    moneyItemThreeView = (RechargeMoneyItemThreeView) itemView;
                }
            }
        }

        public void bindData(RechargeMoneyBean money, int position, RechargeMoneyBean lastmoney, RechargeMoneyBean nextmoney) {
            // listUI is reapplied on every bind, so a value set on the adapter after the holder
            // was created still reaches the item view.
            if (moneyItemView != null) {
                moneyItemView.setListUI(listUI);
                moneyItemView.bindData(money, position, lastmoney, nextmoney);
            } else if (moneyItemTwoView != null) {
                moneyItemTwoView.setListUI(listUI);
                moneyItemTwoView.bindData(money, position, lastmoney, nextmoney);
            } else if (moneyItemThreeView != null) {
                moneyItemThreeView.setListUI(listUI);
                moneyItemThreeView.bindData(money, position, lastmoney, nextmoney);
            }
        }
    }
}
