package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The server's answer to opening VIP: result 1 when opened, with the new expiry time, and a message.
 */
public class VipOpenBeanInfo {

    public Integer result;
    public String vipExpiredTime;
    public String msg;
    private boolean success;

    public VipOpenBeanInfo parseJSON(JSONObject answer) {
        // A missing code reads as -1, so only an explicit 0 counts as success.
        success = answer.optInt("code", -1) == 0;
        JSONObject data = answer.optJSONObject("data");
        if (data != null) {
            // result stays null when data is absent. With data but no result it is 0, not 1.
            result = data.optInt("result");
            vipExpiredTime = data.optString("vipExpiredTime");
            msg = data.optString("msg");
        }
        return this;
    }

    public boolean isSuccess() {
        return success;
    }
}
