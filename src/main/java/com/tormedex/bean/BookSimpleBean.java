/*
 * Holds a short book summary filled from a JSON object. parseJSON writes the fields of this
 * instance and returns it. notEmpty then tells whether that parse produced a book id.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSimpleBean extends BaseBean<BookSimpleBean> {

    public String bookName;
    public String bookId;
    public String coverWap;
    public String author;
    public String introduction;
    public List<String> tags;


    @Override
    public BookSimpleBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        bookName = jsonObject.optString("book_name");
        bookId = jsonObject.optString("book_id");
        coverWap = jsonObject.optString("cover_wap");
        author = jsonObject.optString("author");
        introduction = jsonObject.optString("introduction");
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("tags");
            // tags keeps its old value when the array is absent or empty, which is null on a fresh
            // bean; otherwise a new list replaces it.
            if (jsonArray != null && jsonArray.length() > 0) {
                tags = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    // If getString throws, the loop stops and the tags read so far stay in the
                    // list.
                    tags.add(jsonArray.getString(index));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public BookSimpleBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public String toString() {
        return "BookSimpleBean{" +
                "bookName='" + bookName + '\'' +
                ", bookId='" + bookId + '\'' +
                ", coverWap='" + coverWap + '\'' +
                ", author='" + author + '\'' +
                ", introduction='" + introduction + '\'' +
                ", tags=" + tags +
                '}';
    }

    public boolean notEmpty() {
        // True only when book_id held text; a missing key parses to an empty string, so this
        // returns false.
        return !TextUtils.isEmpty(bookId);
    }
}
