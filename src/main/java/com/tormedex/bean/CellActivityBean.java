package com.tormedex.bean;

import org.json.JSONObject;

/**
 * An activity offered in the reader's strip: its id, the products of its reward and its text.
 */
public class CellActivityBean {

    public String actId;
    public String productIds;
    public String msg;

    /**
     * Missing keys give empty strings; productIds is kept as the one string the server sends.
     */
    public CellActivityBean parseJSON(JSONObject json) {
        actId = json.optString("actId");
        productIds = json.optString("productIds");
        msg = json.optString("msg");
        return this;
    }
}
