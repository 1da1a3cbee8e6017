/*
 * Reads the recommendation answer: a code of 0 means success, and each entry of the "data" array
 * is parsed into a book detail by BookDetailInfoResBean's own parser.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with the books recommended for the shelf.
 */
public class ShelfRcbBooksInfo {

    public List<BookInfoResBeanInfo.BookDetailInfoResBean> books = new ArrayList<>();
    private boolean success;

    public ShelfRcbBooksInfo parseJSON(JSONObject answer) {
        // A missing code defaults to -1 and counts as failure, yet books are still filled whenever
        // "data" is present.
        success = answer.optInt("code", -1) == 0;
        JSONArray array = answer.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            books.add(new BookInfoResBeanInfo.BookDetailInfoResBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isContailBooks() {
        return !books.isEmpty();
    }
}
