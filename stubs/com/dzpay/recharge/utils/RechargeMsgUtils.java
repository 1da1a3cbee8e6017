package com.dzpay.recharge.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Pay SDK stand-in (com.dzpay is not served): the message to show for a failed pay.
 */
public class RechargeMsgUtils {

    public static String getRechargeMsg(Map map) {
        String errdes = (String) map.get("errdes");
        return TextUtils.isEmpty(errdes) ? (String) map.get("more_desc") : errdes;
    }
}
