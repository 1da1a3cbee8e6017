package com.dzpay.recharge.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay SDK stand-in (com.dzpay is not served): a pay result, its code (what: 200 paid, 311 pack
 * paid, 309 status, 400 failed) and its values.
 */
public class RechargeMsgResult {

    public static final String USER_ID = "user_id";
    public static final String RECHARGE_MONEY_ID = "recharge_money_id";
    public static final String RECHARGE_COUPON_ID = "recharge_coupon_id";
    public static final String RECHARGE_WAY = "recharge_way";
    public static final String RECHARGE_MONEY = "recharge_money";

    public HashMap<String, String> map = new HashMap<>();
    public int what;
    public ErrType errType = new ErrType();

    public RechargeMsgResult(Map<String, String> params) {
        if (params != null) {
            map = params instanceof HashMap ? (HashMap<String, String>) params : new HashMap<>(params);
        }
    }

    /**
     * The error code of a result: the action and the error's number, put in the map as err_code.
     */
    public class ErrType {
        public void setErrCode(int actionCode, int code) {
            map.put("err_code", String.valueOf(actionCode * 100 + code));
        }

        public void setErrCode(RechargeAction action, int code) {
            setErrCode(action.actionCode(), code);
        }
    }
}
