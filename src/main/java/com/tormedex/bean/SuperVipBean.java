/*
 * Parses the super-VIP offer at the top of its tree: the rule text, the top image and the pay
 * ways. Each pay way is parsed by SuperPayWayBean, which in turn parses its SuperMoneyBean prices.
 * VipOpenListBeanInfo builds this from its "superVip" object.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The super-VIP offer: its pay ways with their prices, its rule text and its top image.
 */
public class SuperVipBean implements Serializable {

    private List<SuperPayWayBean> vipList = new ArrayList<>();
    private String superVipRule;
    private String superVipImg;

    public SuperVipBean parseJSON(JSONObject json) {
        superVipRule = json.optString("superVipRule");
        superVipImg = json.optString("superVipImg");
        JSONArray array = json.optJSONArray("vipList");
        // Entries are appended in array order, so the pay ways keep the server's order; a missing
        // "vipList" leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            vipList.add(new SuperPayWayBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }

    public List<SuperPayWayBean> getVipList() {
        return vipList;
    }

    public String getSuperVipRule() {
        return superVipRule;
    }

    public String getSuperVipImg() {
        return superVipImg;
    }
}
