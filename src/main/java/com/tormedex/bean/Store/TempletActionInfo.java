package com.tormedex.bean.Store;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What tapping a section or item does: its action type, target url or id and label.
 */
public class TempletActionInfo implements Serializable {

    public String type;
    public String title;
    public String url;
    public String data_id;
    public String p_type;

    /**
     * All fields are strings, empty when absent; type and p_type stay strings even when the server
     * sends numbers.
     */
    public TempletActionInfo parseJSON(JSONObject json) {
        type = json.optString("type");
        title = json.optString("title");
        url = json.optString("url");
        data_id = json.optString("data_id");
        p_type = json.optString("p_type");
        return this;
    }
}
