package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A cell banner from the server (shelf, person centre, reader strip): its text, image and the type of
 * screen a tap opens.
 */
public class CellRechargeBean implements Serializable {

    private String title;
    private String message;
    private String imgUrl;
    private int type;
    private String url;

    /**
     * The same parse serves the shelf, the person centre and the reader strip. Missing text keys
     * give empty strings and a missing type gives 0.
     */
    public CellRechargeBean parseJSON(JSONObject json) {
        title = json.optString("title");
        message = json.optString("message");
        imgUrl = json.optString("imgUrl");
        type = json.optInt("type");
        url = json.optString("url");
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * The target of the tap: a book id or a web address, by type.
     */
    public String getUrl() {
        return url;
    }
}
