/*
 * Parses the category index JSON into three collections: the categories in server order, a map
 * from each category's name to its subcategories, and the topic banners. parseJSON must run before
 * the getters. Subcategories are looked up by category name, so a caller normally passes back a
 * TypeItem taken from getCategoryNameList. Parsing only appends, so a second call on the same
 * object adds every category and topic again.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The category index: the categories (types), each with its subcategories, and the topics shown
 * above them.
 */
public class MainTypeBean {

    private ArrayList<TypeItem> categoryNameList = new ArrayList<>();
    /**
     * Keyed by category name, not id: if two categories share a name, the later one's
     * subcategories replace the earlier one's in the map, while both stay in categoryNameList.
     */
    private HashMap<String, ArrayList<DetailItem>> details = new HashMap<>();
    public ArrayList<DetailTab> topicList = new ArrayList<>();

    public MainTypeBean parseJSON(JSONObject json) {
        JSONArray categories = json.optJSONArray("categories");
        // The null test in the loop condition makes a missing "categories" array leave the
        // collections empty rather than throw.
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            TypeItem type = new TypeItem();
            type.id = category.optString("id");
            type.name = category.optString("name");
            categoryNameList.add(type);
            // Each category gets its own list even when it has no "items" array, so a parsed
            // category maps to an empty list, not to null.
            ArrayList<DetailItem> items = new ArrayList<>();
            JSONArray array = category.optJSONArray("items");
            for (int j = 0; array != null && j < array.length(); j++) {
                JSONObject item = array.optJSONObject(j);
                DetailItem detail = new DetailItem();
                detail.id = item.optString("id");
                detail.title = item.optString("title");
                detail.imageUrl = item.optString("imageUrl");
                detail.dotText = item.optString("dotText");
                detail.dotColor = item.optString("dotColor");
                items.add(detail);
            }
            details.put(type.name, items);
        }
        JSONArray topics = json.optJSONArray("topics");
        for (int i = 0; topics != null && i < topics.length(); i++) {
            JSONObject topic = topics.optJSONObject(i);
            DetailTab tab = new DetailTab();
            tab.imageUrl = topic.optString("imageUrl");
            tab.actionId = topic.optString("actionId");
            tab.actionUrl = topic.optString("actionUrl");
            tab.name = topic.optString("name");
            tab.title = topic.optString("title");
            // optInt gives 0 when "type" is missing or not numeric, and 0 is none of the topic
            // types listed on DetailTab.
            tab.type = topic.optInt("type");
            topicList.add(tab);
        }
        return this;
    }

    public ArrayList<TypeItem> getCategoryNameList() {
        return categoryNameList;
    }

    /**
     * The subcategories of the category of that name, or null.
     */
    public ArrayList<DetailItem> getCategoryDetailByCategoryName(TypeItem item) {
        // Matching is by name only, so a TypeItem built elsewhere with the same name finds the
        // same list.
        return details.get(item.name);
    }

    public static class TypeItem {
        public String name;
        public String id;
    }

    /**
     * A subcategory.
     */
    public static class DetailItem implements Serializable {
        public String id;
        public String title;
        public String imageUrl;
        public String dotText;
        public String dotColor;
    }

    /**
     * A topic: a banner whose type says what it opens (1 web page, 2 list page, 3 book, 10
     * recharge, 11 search).
     */
    public static class DetailTab {
        public String imageUrl;
        public String actionId;
        public String actionUrl;
        public String name;
        public String title;
        public int type;
    }
}
