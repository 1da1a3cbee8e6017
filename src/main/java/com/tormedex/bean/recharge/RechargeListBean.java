package com.tormedex.bean.recharge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pay way (its code in type) and its amounts; other marks a way listed under "other pay ways",
 * twoLevel one whose amounts are on a page of their own.
 */
public class RechargeListBean implements Serializable {

    private String id;
    private String type;
    private String name;
    public boolean other;
    public boolean twoLevel;
    /**
     * isSelected is screen state that parseJSON never sets.
     */
    public boolean isSelected;
    private List<RechargeMoneyBean> rechargeMoneyList = new ArrayList<>();

    public RechargeListBean parseJSON(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        name = json.optString("name");
        // other and twoLevel are false when absent, so a way counts as neither unless the server
        // marks it.
        other = json.optBoolean("other");
        twoLevel = json.optBoolean("twoLevel");
        JSONArray moneys = json.optJSONArray("moneys");
        // Amounts are appended in the server's order; a second parse adds them again.
        for (int i = 0; moneys != null && i < moneys.length(); i++) {
            rechargeMoneyList.add(new RechargeMoneyBean().parseJSON(moneys.optJSONObject(i)));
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

    public List<RechargeMoneyBean> getRechargeMoneyList() {
        return rechargeMoneyList;
    }
}
