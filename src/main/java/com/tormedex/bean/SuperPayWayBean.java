/*
 * Parses one super-VIP pay way and its prices, each price handed to SuperMoneyBean.parseJSON;
 * SuperVipBean builds these for its vipList.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A way to pay for super VIP, with the prices it offers.
 */
public class SuperPayWayBean implements Serializable {

    public boolean isSelected;
    private String id;
    private String name;
    /**
     * Created here and only appended to, so getMoneyList returns this same list, empty when
     * "moneyList" is missing.
     */
    private List<SuperMoneyBean> moneyList = new ArrayList<>();

    public SuperPayWayBean parseJSON(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        JSONArray array = json.optJSONArray("moneyList");
        for (int i = 0; array != null && i < array.length(); i++) {
            moneyList.add(new SuperMoneyBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SuperMoneyBean> getMoneyList() {
        return moneyList;
    }
}
