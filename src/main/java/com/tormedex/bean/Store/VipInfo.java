package com.tormedex.bean.Store;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The VIP offer a store channel carries.
 */
public class VipInfo implements Serializable {

    public String title;

    public VipInfo parseJSON(JSONObject json) {
        // title is an empty string when the offer has none.
        title = json.optString("title");
        return this;
    }
}
