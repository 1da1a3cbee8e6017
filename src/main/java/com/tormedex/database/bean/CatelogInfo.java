package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

import java.io.File;

/**
 * A chapter of a book: row of the catalogue table; its text is in the file at path once
 * downloaded.
 */
public class CatelogInfo extends BaseBean<CatelogInfo> {

    public String bookid;
    public String catelogid;
    public String catelogname;
    public String path;
    /**
     * "1" for a free chapter, as the catalogue's page gives it (not kept on the device).
     */
    public String ispay;
    /**
     * Read position in the chapter's text.
     */
    public long currentPos;

    /**
     * True when the chapter's text is on the device.
     */
    public boolean isAvailable() {
        // A stored path alone isn't enough. The file may have been deleted since, and then this is
        // false.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public CatelogInfo parseJSON(JSONObject json) {
        catelogid = json.optString("chapterId");
        catelogname = json.optString("chapterName");
        ispay = json.optString("ispay");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public CatelogInfo cursorToBean(Cursor cursor) {
        bookid = cursor.getString(cursor.getColumnIndex("bookid"));
        catelogid = cursor.getString(cursor.getColumnIndex("catelogid"));
        catelogname = cursor.getString(cursor.getColumnIndex("catelogname"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        currentPos = cursor.getLong(cursor.getColumnIndex("currentPos"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // ispay isn't written, so a chapter read back from the database has ispay null.
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("catelogid", catelogid);
        values.put("catelogname", catelogname);
        values.put("path", path);
        values.put("currentPos", currentPos);
        return values;
    }
}
