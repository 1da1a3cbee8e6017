package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * A book on the device: row of the book table.
 */
public class BookInfo extends BaseBean<BookInfo> {

    public String bookid;
    public String bookname;
    /**
     * Chapter the reader is at.
     */
    public String currentCatelogId;
    /**
     * Where the book came from: 1 the server.
     */
    public int bookfrom = 1;
    /**
     * 2 once opened or added from the recommendations.
     */
    public int hasRead;
    /**
     * 2 once added to the shelf by the user.
     */
    public int isAddBook;

    /**
     * Only the id and name come from JSON. The other fields keep their defaults (bookfrom 1,
     * hasRead 0, isAddBook 0) until the caller sets them.
     */
    @Override
    public BookInfo parseJSON(JSONObject json) {
        bookid = json.optString("bookId");
        bookname = json.optString("bookName");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public BookInfo cursorToBean(Cursor cursor) {
        // Column names here and in beanToValues must match the book table's.
        bookid = cursor.getString(cursor.getColumnIndex("bookid"));
        bookname = cursor.getString(cursor.getColumnIndex("bookname"));
        currentCatelogId = cursor.getString(cursor.getColumnIndex("currentCatelogId"));
        bookfrom = cursor.getInt(cursor.getColumnIndex("bookfrom"));
        hasRead = cursor.getInt(cursor.getColumnIndex("hasRead"));
        isAddBook = cursor.getInt(cursor.getColumnIndex("isAddBook"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // Every column is written, so storing these values also overwrites the chapter, origin and
        // both flags with whatever this bean holds.
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("bookname", bookname);
        values.put("currentCatelogId", currentCatelogId);
        values.put("bookfrom", bookfrom);
        values.put("hasRead", hasRead);
        values.put("isAddBook", isAddBook);
        return values;
    }
}
