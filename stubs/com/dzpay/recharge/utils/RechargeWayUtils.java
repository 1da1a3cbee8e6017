package com.dzpay.recharge.utils;

/**
 * Pay SDK stand-in (com.dzpay is not served): the pay way codes (1 sms, 2 alipay, 5 wechat sdk,
 * 6 payeco card, 7 payeco, 12 now-wechat, 13 wechat wap).
 */
public class RechargeWayUtils {

    public static int getInt(String way) {
        try {
            return Integer.parseInt(way);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Ways whose pay page opens at once, so the waiting text needs no wait period.
     */
    public static boolean isDialogNoNeedWaitTips(String way) {
        return getInt(way) == 1;
    }

    public static boolean isWechatWapPay(String way) {
        return getInt(way) == 13 || getInt(way) == 12;
    }

    public static boolean isWechatMobilePay(String way) {
        return getInt(way) == 5;
    }
}
