/*
 * Holds one amount of a pay way. parseJSON fills it in place and returns the bean, and the getters
 * read it back. The coupon fields and isSelected are public, so other code can change them after
 * parsing. The coupon lists are grouped in couponMap under the keys "use" and "nouse", and a key
 * is present only when its array gave at least one coupon.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.CouponBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An amount of a pay way: its label, tips, limited-time end (epoch seconds, 0 none), cell type,
 * and the user's coupons for it (couponState 1 none fit the way, 2 usable with couponTip, 3 the
 * coupon chosen; couponMap "use"/"nouse" for the picker).
 */
public class RechargeMoneyBean implements Serializable {

    private String id;
    private String type;
    private String name;
    public int recharge_type;
    private String tipsBL;
    private String tipsBR;
    private String tipsBR2;
    private String tipsTR;
    private long limit_time;
    private int view_type;
    private int recharge_num;
    public boolean isSelected;
    public int couponState;
    public String couponTip;
    public CouponBean coupon;
    public HashMap<String, List<CouponBean>> couponMap = new HashMap<>();

    public RechargeMoneyBean parseJSON(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        name = json.optString("name");
        recharge_type = json.optInt("recharge_type");
        tipsBL = json.optString("tipsBL");
        tipsBR = json.optString("tipsBR");
        tipsBR2 = json.optString("tipsBR2");
        tipsTR = json.optString("tipsTR");
        // optLong gives 0 when the key is missing or not a number, which is the "no limited time"
        // value.
        limit_time = json.optLong("limit_time");
        // view_type falls back to 1 when the key is missing or not a number. The other ints fall
        // back to 0.
        view_type = json.optInt("view_type", 1);
        recharge_num = json.optInt("recharge_num");
        couponState = json.optInt("couponState");
        couponTip = json.optString("couponTip");
        // coupon stays null when the JSON has no "coupon" key, so any reader of this field must
        // check it.
        if (json.has("coupon")) {
            coupon = new CouponBean().parseJSON(json.optJSONObject("coupon"));
        }
        // Both keys go through the same loop. For example, {"use":[a,b]} with no "nouse" gives a
        // map with one entry, "use", holding two coupons. The map is only added to, so calling
        // parseJSON again on the same bean keeps a list from the earlier call when the new JSON
        // lacks that key.
        for (String key : new String[]{"use", "nouse"}) {
            JSONArray array = json.optJSONArray(key);
            List<CouponBean> list = new ArrayList<>();
            // A missing key makes array null, so the loop is skipped and the list stays empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(new CouponBean().parseJSON(array.optJSONObject(i)));
            }
            // Empty lists are left out, so an absent key, not an empty list, means there are no
            // coupons of that kind.
            if (!list.isEmpty()) {
                couponMap.put(key, list);
            }
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTipsBL() {
        return tipsBL;
    }

    public String getTipsBR() {
        return tipsBR;
    }

    public String getTipsBR2() {
        return tipsBR2;
    }

    public String getTipsTR() {
        return tipsTR;
    }

    public long getLimit_time() {
        return limit_time;
    }

    public int getView_type() {
        return view_type;
    }

    public int getRecharge_num() {
        return recharge_num;
    }
}
