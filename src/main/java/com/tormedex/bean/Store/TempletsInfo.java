/*
 * Parses a store page into its sections. isSuccess reports only whether a "section" array came
 * back, and isContainTemplet whether it held any.
 */
package com.tormedex.bean.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of store sections as the server sends it.
 */
public class TempletsInfo {

    private boolean success;
    private final List<TempletInfo> section = new ArrayList<>();

    public TempletsInfo parseJSON(JSONObject json) {
        JSONArray array = json.optJSONArray("section");
        // So an empty array counts as success with no templets, while a missing one counts as
        // failure.
        success = array != null;
        for (int i = 0; array != null && i < array.length(); i++) {
            section.add(new TempletInfo().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isContainTemplet() {
        return !section.isEmpty();
    }

    public List<TempletInfo> getSection() {
        return section;
    }
}
