package com.dzpay.recharge.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Pay SDK stand-in (com.dzpay is not served): the message to show for a failed pay: its
 * description, else the code.
 */
public class RechargeMsgUtils {

    public static String getRechargeMsg(Map map) {
        String errdes = (String) map.get("errdes");
        String more = (String) map.get("more_desc");
        return !TextUtils.isEmpty(errdes) ? errdes : !TextUtils.isEmpty(more) ? more : "充值失败（" + map.get("err_code") + "）";
    }
}
