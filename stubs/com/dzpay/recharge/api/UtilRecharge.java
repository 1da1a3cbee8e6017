package com.dzpay.recharge.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dzpay.recharge.bean.RechargeAction;
import com.dzpay.recharge.bean.RechargeMsgResult;
import com.dzpay.recharge.netbean.OrderBeanAliWapPay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.AliWapPayActivity;

import java.util.HashMap;

/**
 * Pay SDK stand-in (com.dzpay is not served; billing): places the order and answers it unpaid
 * (what 400, recharge_status 3). Only a test's own setPaid call makes it answer paid (what 200
 * with the test's result values). Alipay (way 2) is paid on Alipay's WAP page: AliWapPayActivity
 * opens with the order, and its order notify (RechargeLibUtils) answers.
 */
public class UtilRecharge {

    private static final UtilRecharge INSTANCE = new UtilRecharge();
    private static HashMap<String, String> paidResult;

    public static UtilRecharge getDefault() {
        return INSTANCE;
    }

    /**
     * For tests only: the values of a paid answer, or null for unpaid.
     */
    public static void setPaid(HashMap<String, String> result) {
        paidResult = result;
    }

    public static HashMap<String, String> getPaid() {
        return paidResult;
    }

    public void execute(Context context, HashMap<String, String> params, int action, final RechargeObserver observer) {
        final HashMap<String, String> map = new HashMap<>(params);
        map.put("recharge_order_num", "stub" + System.currentTimeMillis());
        final RechargeAction rechargeAction = RechargeAction.getByOrdinal(action);
        if ("2".equals(params.get(RechargeMsgResult.RECHARGE_WAY))) {
            OrderBeanAliWapPay order = new OrderBeanAliWapPay();
            order.orderNum = map.get("recharge_order_num");
            order.type = "2";
            order.link = "<form action=\"alipays://platformapi/startapp\"><p>" + order.orderNum + " "
                    + params.get(RechargeMsgResult.RECHARGE_MONEY) + "</p><input type=\"submit\"/></form>";
            AliWapPayActivity.observer = observer;
            Intent intent = new Intent(context, AliWapPayActivity.class);
            intent.putExtra("params", params);
            intent.putExtra("aliwappay", order);
            context.startActivity(intent);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status(observer, map, "1");
                status(observer, map, "3");
                RechargeMsgResult result = new RechargeMsgResult(new HashMap<>(map));
                if (paidResult != null) {
                    result.map.putAll(paidResult);
                    result.what = 200;
                } else {
                    result.what = 400;
                    result.errType.setErrCode(rechargeAction, 3);
                    result.map.put("recharge_status", "3");
                    result.map.put("errdes", "订单未支付");
                }
                observer.update(result);
            }
        });
    }

    static void status(RechargeObserver observer, HashMap<String, String> map, String status) {
        RechargeMsgResult result = new RechargeMsgResult(new HashMap<>(map));
        result.what = 309;
        result.map.put("recharge_status", status);
        observer.update(result);
    }
}
