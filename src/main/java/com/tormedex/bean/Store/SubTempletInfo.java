/*
 * Parses one store item from JSON. The two string arrays go through the shared strings helper, and
 * the nested action and VIP objects each go to their own parser only when present. TempletInfo
 * builds these for its items and filters them by vipInfo.
 */
package com.tormedex.bean.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a store section, mostly a book.
 */
public class SubTempletInfo implements Serializable {

    public String id;
    public String title;
    public String desc;
    public String author;
    public String type;
    public List<String> img_url;
    public ArrayList<String> book_marks;
    public int marketStatus;
    public int has_got;
    public TempletActionInfo action;
    public VipInfo vipInfo;

    public SubTempletInfo parseJSON(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        desc = json.optString("desc");
        author = json.optString("author");
        type = json.optString("type");
        // strings never returns null, so img_url and book_marks are empty lists when their arrays
        // are missing.
        img_url = strings(json.optJSONArray("img_url"));
        book_marks = strings(json.optJSONArray("book_marks"));
        marketStatus = json.optInt("marketStatus");
        has_got = json.optInt("has_got");
        JSONObject actionJson = json.optJSONObject("action");
        action = actionJson == null ? null : new TempletActionInfo().parseJSON(actionJson);
        JSONObject vipJson = json.optJSONObject("vipInfo");
        // vipInfo stays null without a "vipInfo" object, and TempletInfo.getValidChannels relies
        // on that null to leave the item out.
        vipInfo = vipJson == null ? null : new VipInfo().parseJSON(vipJson);
        return this;
    }

    /**
     * Package-private, so the other classes of com.tormedex.bean.Store can call it; optString
     * turns a non-string entry such as 5 into its text "5".
     */
    static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
