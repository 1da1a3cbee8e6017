package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The server's shelf top: the activity banner (id, type, action), the sign state, today's read
 * time, the gift cell and the recommendation setting.
 */
public class BookShelfOperation {

    public String id;
    /**
     * 1 book detail, 2 reader, 3 web page: what the banner's action names.
     */
    public int type;
    public String action;
    public int sign_days;
    private boolean sign;
    /**
     * Minutes read today.
     */
    public int readTime;
    public CellRechargeBean cell;
    /**
     * Null when the server offers no recommendations.
     */
    public ShelfRcbConfig rcbConfig;

    public boolean isSign() {
        return sign;
    }

    /**
     * Without an "operation" object, id, type and action keep their earlier values; sign,
     * sign_days and readTime read false and 0 when their keys are absent.
     */
    public BookShelfOperation parseJSON(JSONObject json) {
        JSONObject operation = json.optJSONObject("operation");
        if (operation != null) {
            id = operation.optString("id");
            type = operation.optInt("type");
            action = operation.optString("action");
        }
        sign = json.optBoolean("sign");
        sign_days = json.optInt("sign_days");
        readTime = json.optInt("readTime");
        // cell and rcbConfig stay null unless their keys are present.
        if (json.has("cell")) {
            cell = new CellRechargeBean().parseJSON(json.optJSONObject("cell"));
        }
        if (json.has("rcbConfig")) {
            rcbConfig = new ShelfRcbConfig();
            // Only rcbBookId is read from the setting; it is an empty string when the key is
            // absent.
            rcbConfig.rcbBookId = json.optJSONObject("rcbConfig").optString("rcbBookId");
        }
        return this;
    }

    /**
     * The shelf recommendations' setting: the book they start from.
     */
    public static class ShelfRcbConfig {
        public String rcbBookId;
    }
}
