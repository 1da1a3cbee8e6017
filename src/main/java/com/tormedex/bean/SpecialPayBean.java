/*
 * Parses a special-pay offer: the counts total and sold, and the bundled books, copied field by
 * field into SpecialBook items.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A special-pay offer: its books sold together, and how many of the offer's copies are sold.
 */
public class SpecialPayBean {

    public int total;
    public int sold;
    public List<SpecialBook> books = new ArrayList<>();

    public SpecialPayBean parseJSON(JSONObject json) {
        // Both counts default to 0 when absent, so a missing pair reads as 0 sold of 0.
        total = json.optInt("total");
        sold = json.optInt("sold");
        JSONArray array = json.optJSONArray("books");
        // A missing "books" array leaves the list empty; each call appends, so a new object should
        // be parsed only once.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject book = array.optJSONObject(i);
            SpecialBook item = new SpecialBook();
            item.coverWap = book.optString("coverWap");
            item.author = book.optString("author");
            item.bookName = book.optString("bookName");
            item.introduction = book.optString("introduction");
            books.add(item);
        }
        return this;
    }

    public static class SpecialBook {
        public String coverWap;
        public String author;
        public String bookName;
        public String introduction;
    }
}
