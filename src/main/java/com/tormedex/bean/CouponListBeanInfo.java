package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's coupons of one status, and whether more pages follow.
 */
public class CouponListBeanInfo {

    public List<CouponBean> list = new ArrayList<>();
    public boolean hasMore;

    /**
     * Coupons are appended, so parsing a second page into the same object adds to the first.
     * hasMore is false when absent.
     */
    public CouponListBeanInfo parseJSON(JSONObject data) {
        hasMore = data.optBoolean("hasMore");
        JSONArray array = data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new CouponBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }
}
