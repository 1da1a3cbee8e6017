package com.tormedex.bean.recharge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recharge list from the server: the pay ways with their amounts, whether a guest must log in
 * first, and whether it fits the lottery that opened it.
 */
public class RechargeListBeanInfo implements Serializable {

    private boolean success;
    private boolean needLogin;
    private boolean lotteryMatch;
    /**
     * parseJSON appends to this list, so each instance is parsed only once.
     */
    private List<RechargeListBean> rechargeBeanList = new ArrayList<>();

    public RechargeListBeanInfo parseJSON(JSONObject json) {
        // success only says the "payWays" array is present. An empty array still counts as success
        // and leaves the list empty.
        success = json.optJSONArray("payWays") != null;
        needLogin = json.optBoolean("needLogin");
        lotteryMatch = json.optBoolean("lotteryMatch");
        JSONArray ways = json.optJSONArray("payWays");
        // A missing or non-array "payWays" skips the loop and leaves the list empty.
        for (int i = 0; ways != null && i < ways.length(); i++) {
            rechargeBeanList.add(new RechargeListBean().parseJSON(ways.optJSONObject(i)));
        }
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean matchLottery() {
        return lotteryMatch;
    }

    public List<RechargeListBean> getRechargeBeanList() {
        return rechargeBeanList;
    }
}
