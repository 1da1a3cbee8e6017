/*
 * Holds one super-VIP price parsed from JSON, with every field read as a string. isSelected is not
 * parsed here; it stays false until a caller sets it.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A super-VIP price: the amount (name), the time it buys, the pay way's type, and the server's
 * price id.
 */
public class SuperMoneyBean implements Serializable {

    public boolean isSelected;
    private String id;
    private String name;
    private String type;
    private String deadline;
    private String price;
    private String vip_price_id;

    public SuperMoneyBean parseJSON(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        type = json.optString("type");
        deadline = json.optString("deadline");
        price = json.optString("price");
        // The JSON key is "vipPriceId" while the field and getter say vip_price_id, so renaming
        // the field must keep the key. Like the other fields, it becomes an empty string when the
        // key is missing.
        vip_price_id = json.optString("vipPriceId");
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price_id() {
        return vip_price_id;
    }
}
