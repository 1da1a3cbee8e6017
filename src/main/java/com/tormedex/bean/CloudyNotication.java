package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A push message: its action (type), the id or url it is about (identity), its title and text,
 * and the ids the tracking reports.
 */
public class CloudyNotication implements Serializable {

    private String type;
    private String identity;
    private String notiTitle;
    private String content;
    private String messageId;
    private String isSystemPush;
    private String bno;

    public CloudyNotication() {
    }

    /**
     * The "$"-separated form: type, identity, title and, when present, the text.
     */
    public CloudyNotication(String[] fields) {
        // Needs at least three fields; fewer throws ArrayIndexOutOfBoundsException. In this form
        // messageId, isSystemPush and bno stay null.
        type = fields[0];
        identity = fields[1];
        notiTitle = fields[2];
        // Content is null here when absent, while parse gives an empty string instead.
        content = fields.length > 3 ? fields[3] : null;
    }

    /**
     * The type comes from the "action" key. The ids come from the lowercase keys "messageid" and
     * "issystempush".
     */
    public void parse(JSONObject json) {
        type = json.optString("action");
        identity = json.optString("identity");
        notiTitle = json.optString("notiTitle");
        content = json.optString("content");
        messageId = json.optString("messageid");
        isSystemPush = json.optString("issystempush");
        bno = json.optString("bno");
    }

    public String getType() {
        return type;
    }

    public String getIdentity() {
        return identity;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getIsSystemPush() {
        return isSystemPush;
    }

    public String getBno() {
        return bno;
    }
}
