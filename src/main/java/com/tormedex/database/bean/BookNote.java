/*
 * Maps a note between a database row and its fields. cursorToBean reads seven columns, including
 * id, while beanToValues writes six and leaves id out of the values it returns.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A note on a passage of a chapter: the passage (showText) at its place in the chapter's text and
 * the reader's note on it.
 */
public class BookNote {

    /**
     * Only cursorToBean sets id, so a note built in code keeps 0 here until it is read back from a
     * row.
     */
    public long id;
    public String bookId;
    public String chapterId;
    public String chapterName;
    public long startPos;
    public String showText;
    public String noteText;

    /**
     * The cursor must have every column named below. Each value is read from the cursor's current
     * row.
     */
    public BookNote cursorToBean(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("id"));
        bookId = cursor.getString(cursor.getColumnIndex("bookid"));
        chapterId = cursor.getString(cursor.getColumnIndex("chapterid"));
        chapterName = cursor.getString(cursor.getColumnIndex("chapterName"));
        startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
        showText = cursor.getString(cursor.getColumnIndex("showText"));
        noteText = cursor.getString(cursor.getColumnIndex("noteText"));
        return this;
    }

    /**
     * The column names match those cursorToBean reads, apart from id, which is never written here.
     */
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookId);
        values.put("chapterid", chapterId);
        values.put("chapterName", chapterName);
        values.put("startPos", startPos);
        values.put("showText", showText);
        values.put("noteText", noteText);
        return values;
    }
}
