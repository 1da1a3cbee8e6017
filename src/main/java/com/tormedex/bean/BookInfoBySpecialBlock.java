/*
 * Holds one book of a special block, filled from a JSON object by parseJSON and then read through
 * the getters.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * A book of a special block (a topic list): cover, name, author and introduction.
 */
public class BookInfoBySpecialBlock {

    private String coverWap;
    private String author;
    private String bookName;
    private String introduction;

    /**
     * Each absent key becomes an empty string through optString, so the getters return null only
     * before parseJSON has run.
     */
    public BookInfoBySpecialBlock parseJSON(JSONObject json) {
        coverWap = json.optString("coverWap");
        author = json.optString("author");
        bookName = json.optString("bookName");
        introduction = json.optString("introduction");
        return this;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookName() {
        return bookName;
    }

    public String getIntroduction() {
        return introduction;
    }
}
