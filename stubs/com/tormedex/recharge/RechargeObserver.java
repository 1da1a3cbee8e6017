package com.tormedex.recharge;

import android.content.Context;

import com.dzpay.recharge.bean.RechargeAction;
import com.dzpay.recharge.bean.RechargeMsgResult;
import com.tormedex.pay.Listener;

/**
 * Pay SDK stand-in (com.dzpay is not served): hands the pay results to the caller's Listener by
 * their code (200/311 paid, 309 a status, anything else failed).
 */
public class RechargeObserver {

    private final Listener listener;
    private final RechargeAction action;

    public RechargeObserver(Context context, Listener listener, RechargeAction action) {
        this.listener = listener;
        this.action = action;
    }

    public RechargeAction getAction() {
        return action;
    }

    public void update(RechargeMsgResult result) {
        if (listener == null) {
            return;
        }
        if (result.what == 200 || result.what == 311) {
            onSuccess(result);
        } else if (result.what == 309) {
            if (result.map.containsKey("status_change_msg")) {
                listener.onStatusChange(result.what, result.map);
            }
            listener.onRechargeStatus(Integer.parseInt(result.map.get("recharge_status")), result.map);
        } else {
            listener.onFail(result.map);
        }
    }

    public void onSuccess(RechargeMsgResult result) {
        if (listener != null) {
            listener.onSuccess(result.what, result.map);
        }
    }
}
