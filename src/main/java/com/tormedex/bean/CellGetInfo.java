package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The answer to a claim of an activity's reward: whether it was granted, and the server's text.
 */
public class CellGetInfo {

    public String msg;
    private boolean success;

    /**
     * A missing success reads as false, so the claim counts as not granted.
     */
    public CellGetInfo parseJSON(JSONObject json) {
        success = json.optBoolean("success");
        msg = json.optString("msg");
        return this;
    }

    public boolean isSuccess() {
        return success;
    }
}
