package com.dzpay.recharge.net;

import android.content.Context;

import com.dzpay.recharge.api.UtilRecharge;
import com.dzpay.recharge.netbean.OrderNotifyBeanInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pay SDK stand-in (com.dzpay is not served; billing): the order notify goes through and answers
 * unpaid (result "0"), unless a test's own UtilRecharge.setPaid call made it paid.
 */
public class RechargeLibUtils {

    public static RechargeLibUtils getInstance(Context context) {
        return new RechargeLibUtils();
    }

    public OrderNotifyBeanInfo getOrderNotifyRequestInfo(String type, int notifyType, ArrayList<HashMap<String, String>> orders) {
        OrderNotifyBeanInfo info = new OrderNotifyBeanInfo();
        info.pubStatus = "0";
        HashMap<String, String> paid = UtilRecharge.getPaid();
        info.result = paid == null ? "0" : "1";
        if (paid != null) {
            info.payWayType = paid.get("ORDER_PAYWAY_TYPE");
            info.rUnit = paid.get("price_unit");
            info.remain = number(paid.get("remain_sum"));
            info.thisSum = number(paid.get("recharge_this_time_sum"));
        }
        return info;
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
