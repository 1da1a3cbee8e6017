package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A coupon of the user: its id and the amount it is worth.
 */
public class CouponBean implements Serializable {

    public String id;
    public String price;

    /**
     * price stays the server's string, empty when absent; it is not read as a number.
     */
    public CouponBean parseJSON(JSONObject json) {
        id = json.optString("id");
        price = json.optString("price");
        return this;
    }
}
