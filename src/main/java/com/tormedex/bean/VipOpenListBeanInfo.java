package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's VIP price list: the account's balance and vouchers, the VIP packages, whether the
 * user must log in first, and the super-VIP offer.
 */
public class VipOpenListBeanInfo implements Serializable {

    /**
     * isLogin is null when the answer has no data, so a missing value differs from a sent 0.
     */
    public Integer isLogin;
    public List<VipOpenListBean> vipList = new ArrayList<>();
    public int remain;
    public String rUnit;
    public int vouchers;
    public String vUnit;
    public SuperVipBean superVip;
    private boolean success;

    public VipOpenListBeanInfo parseJSON(JSONObject answer) {
        // A missing code reads as -1, so only an explicit 0 counts as success.
        success = answer.optInt("code", -1) == 0;
        JSONObject data = answer.optJSONObject("data");
        // Without data every field keeps its default: vipList empty, remain and vouchers 0, and
        // isLogin and superVip null.
        if (data != null) {
            isLogin = data.optInt("isLogin");
            remain = data.optInt("remain");
            rUnit = data.optString("rUnit");
            vouchers = data.optInt("vouchers");
            vUnit = data.optString("vUnit");
            JSONArray array = data.optJSONArray("vipList");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                VipOpenListBean bean = new VipOpenListBean();
                bean.id = item.optString("id");
                bean.name = item.optString("name");
                bean.payTotal = item.optString("payTotal");
                bean.action = item.optString("action");
                // remainPay is 0 when absent; it only matters for action "3".
                bean.remainPay = item.optInt("remainPay");
                vipList.add(bean);
            }
            JSONObject svip = data.optJSONObject("superVip");
            // superVip is null when the server offers none.
            superVip = svip == null ? null : new SuperVipBean().parseJSON(svip);
        }
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * A VIP package: its price, and what opening it takes (action "1": the balance pays, "3": still
     * remainPay to pay).
     */
    public static class VipOpenListBean implements Serializable {
        public String id;
        public String name;
        public String payTotal;
        public String action;
        public int remainPay;
    }
}
