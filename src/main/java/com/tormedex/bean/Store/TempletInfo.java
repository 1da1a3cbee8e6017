/*
 * Parses one store section: its view type, title, tab id, an optional action, and its items, each
 * parsed by SubTempletInfo. getValidChannels then narrows the items to those with a VIP offer.
 */
package com.tormedex.bean.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of a store page; viewType says how it is shown.
 */
public class TempletInfo implements Serializable {

    public int viewType;
    public String title;
    public String tab_id;
    public TempletActionInfo action;
    public ArrayList<SubTempletInfo> items;

    public TempletInfo parseJSON(JSONObject json) {
        viewType = json.optInt("viewType");
        title = json.optString("title");
        tab_id = json.optString("tab_id");
        JSONObject actionJson = json.optJSONObject("action");
        action = actionJson == null ? null : new TempletActionInfo().parseJSON(actionJson);
        // After parsing, items is always a fresh list, empty when "items" is absent, so
        // getValidChannels can iterate it; before parseJSON it is null.
        items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new SubTempletInfo().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }

    /**
     * The items that carry a VIP offer.
     */
    public ArrayList<SubTempletInfo> getValidChannels() {
        ArrayList<SubTempletInfo> channels = new ArrayList<>();
        for (SubTempletInfo item : items) {
            // Example: items A with vipInfo, B without, and C with give [A, C] in the same order,
            // in a new list on each call.
            if (item != null && item.vipInfo != null) {
                channels.add(item);
            }
        }
        return channels;
    }
}
