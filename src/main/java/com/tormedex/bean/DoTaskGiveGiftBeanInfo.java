package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The server's answer to a gift task: its status ("0" given) and tips.
 */
public class DoTaskGiveGiftBeanInfo {

    public PublicBean publicBean;
    public String tips;

    public DoTaskGiveGiftBeanInfo parseJSON(JSONObject json) {
        // publicBean is always set. A missing status gives an empty string, which is not "0".
        publicBean = new PublicBean();
        publicBean.status = json.optString("status");
        tips = json.optString("tips");
        return this;
    }

    public static class PublicBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
