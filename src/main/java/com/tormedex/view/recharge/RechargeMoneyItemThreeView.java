/*
 * Draws one recharge amount cell with a name, unit text and an optional tag, and switches between
 * a countdown style and a plain style on every bind. A bean whose limit_time falls within the next
 * 356400 seconds gets the framed countdown look. Otherwise the countdown view is hidden, and it
 * keeps its space only when the paired neighbour is showing one. Taps either ask the
 * RechargeListUi to select the amount (mode 0) or start a purchase (mode 1), and a finished
 * countdown asks it to remove the bean.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.store.CountDownTextView;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import ui.RechargeListUi;

/**
 * 充值金额item
 */
public class RechargeMoneyItemThreeView extends RelativeLayout {

    private RelativeLayout container;
    private TextView nameText;
    private TextView unitText;
    private RechargeLimitTimeTextView limitTimeView;
    private TextView tagText;
    private Context context;
    private RechargeListUi listUI;
    private RechargeMoneyBean money;
    /**
     * 1 means VIP. It is read once in the constructor, so a later change shows only in newly
     * created views.
     */
    private int isVip;
    private long lastClickTime = 0;
    private int mode = 0;//0:选择模式  1：直接购买模式

    public void setListUI(RechargeListUi listUI) {
        this.listUI = listUI;
    }

    public RechargeMoneyItemThreeView(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initViews();
        initVipState();
        setClickListeners();
    }

    private void setClickListeners() {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Every click moves lastClickTime, accepted or not, unless it hits the early
                // return below. So after an accepted tap at 1000 ms, taps at 1400 and 1800 are
                // both dropped, because each comes within 500 ms of the one before.
                if (nowTime - lastClickTime > 500) {

                    if (mode == 0) {
                        // Tapping an amount that is already selected only shows a toast, and
                        // returns before lastClickTime is updated.
                        if (money != null && money.isSelected) {
                            ToastUtils.show(getResources().getString(R.string.str_recharge_moneyselected));
                            return;
                        }

                        if (listUI != null) {
                            listUI.referenceSelectMoneyView(money);
                        }
                    } else {
                        if (money != null) {
                            listUI.buttonRecharge(money);
                        }
                    }
                }
                lastClickTime = nowTime;
            }
        });

        // The money field is read when the countdown ends, so the bean removed is the one bound at
        // that moment.
        limitTimeView.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                listUI.removeMoneyBean(money);
            }
        });
    }

    private void initVipState() {
        isVip = UserPrefs.getInstance(context).getInt("dz.sp.is.vip");
    }

    public void bindData(RechargeMoneyBean money, int position, RechargeMoneyBean lastmoney, RechargeMoneyBean nextmoney) {
        this.money = money;
        nameText.setText(money.getName());
        unitText.setText(money.getTipsBL());

        if (!TextUtils.isEmpty(money.getTipsTR())) {
            tagText.setText(money.getTipsTR());
            if (tagText.getVisibility() != View.VISIBLE) {
                tagText.setVisibility(View.VISIBLE);
            }
        } else {
            if (tagText.getVisibility() != View.GONE) {
                tagText.setVisibility(View.GONE);
            }
        }
        // Seconds left, with limit_time treated as epoch seconds: a limit_time 7200 s ahead gives
        // 7200.
        long limittimes = money.getLimit_time() - System.currentTimeMillis() / 1000;

        // The countdown look needs between 1 and 356400 seconds (99 hours) left. 3600 qualifies,
        // while 0, a past time or 400000 take the plain branch.
        if (limittimes > 0 && limittimes <= 356400) {
            container.setBackgroundResource(R.drawable.shape_recharge_money_unselect);

            int padding = DensityUtils.dip2px(context, 1);
            // The 1 dp padding on the left, right and bottom leaves this view's own background
            // visible as a border around the container on those sides, and none on top.
            setPadding(padding, 0, padding, padding);

            if (isVip == 1) {
                setBackgroundResource(R.drawable.selector_recharge_vip);
            } else {
                setBackgroundResource(R.drawable.selector_recharge_unvip);
            }

            limitTimeView.startCountDown(limittimes);
            if (limitTimeView.getVisibility() != View.VISIBLE) {
                limitTimeView.setVisibility(View.VISIBLE);
            }
        } else {
            // Padding, background and the countdown view are reset here because a recycled view
            // may last have been bound to a countdown bean.
            setPadding(0, 0, 0, 0);
            limitTimeView.init();
            boolean partnerShowsCountdown = false;
            // Positions are paired 0-1, 2-3 and so on. An even position checks the next bean and
            // an odd one the previous bean, so position 5 looks at 4.
            if (position % 2 == 0) {
                //右侧item显示的时候，不显示固定高度的left
                if (nextmoney != null) {
                    long nexttimes = nextmoney.getLimit_time() - System.currentTimeMillis() / 1000;
                    if (nexttimes > 0 && nexttimes <= 356400) {
                        partnerShowsCountdown = true;
                    }
                }
            } else {
                //左侧item显示的时候，显示固定高度的left，并预留位置
                if (lastmoney != null) {
                    long nexttimes = lastmoney.getLimit_time() - System.currentTimeMillis() / 1000;
                    if (nexttimes > 0 && nexttimes <= 356400) {
                        partnerShowsCountdown = true;
                    }
                }
            }

            if (partnerShowsCountdown) {
                if (limitTimeView.getVisibility() != View.INVISIBLE) {
                    // Unlike GONE, INVISIBLE keeps the view's space, so this cell reserves the
                    // room its partner uses for a live countdown.
                    limitTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (limitTimeView.getVisibility() != View.GONE) {
                    limitTimeView.setVisibility(GONE);
                }
            }

            if (isVip == 1) {
                if (mode == 0) {
                    container.setBackgroundResource(R.drawable.selector_recharge_money_vip);
                }
            } else {
                if (mode == 0) {
                    container.setBackgroundResource(R.drawable.selector_recharge_money_unvip);
                }
            }
            setBackgroundColor(Color.TRANSPARENT);
        }
        // Selection state is mirrored onto the view, its container and the countdown view only in
        // mode 0.
        if (mode == 0) {
            container.setSelected(money.isSelected);
            setSelected(money.isSelected);
            limitTimeView.setSelected(money.isSelected);
        }
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_money_itemview3, this);
        container = (RelativeLayout) rootView.findViewById(R.id.relative_rechargemoney1);
        nameText = (TextView) rootView.findViewById(R.id.textview_je);
        unitText = (TextView) rootView.findViewById(R.id.textview_kd);
        limitTimeView = (RechargeLimitTimeTextView) rootView.findViewById(R.id.textview_limittime);
        tagText = (TextView) rootView.findViewById(R.id.viewjb);
    }
}
