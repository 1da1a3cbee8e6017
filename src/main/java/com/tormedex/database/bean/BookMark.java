/*
 * Builds a bookmark from the reader's current place in a document and maps it to and from database
 * rows. createBookMark reads a short window of the chapter file at the current position to make
 * the preview text and the percentage. cursorToBean and beanToValues use the same seven column
 * names, so a saved mark reads back with the same fields.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.reader.model.AkDocInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A bookmark: a place in a chapter's text file (path and start position), with the text shown
 * there, how far into the chapter it is and when it was set.
 */
public class BookMark {

    public String bookId;
    public String chapterId;
    public String path;
    public long startPos;
    public String showText;
    public String percent;
    public String markTime;

    /**
     * The bookmark of the document's place, with up to 40 characters of its text; null when the
     * chapter's file can't be read.
     */
    public static BookMark createBookMark(AkDocInfo doc) {
        if (doc.path == null || !new File(doc.path).isFile()) {
            return null;
        }
        BookMark mark = new BookMark();
        mark.bookId = doc.bookId;
        mark.chapterId = doc.chapterId;
        mark.path = doc.path;
        mark.startPos = doc.currentPos;
        try (RandomAccessFile file = new RandomAccessFile(doc.path, "r")) {
            long length = file.length();
            // Reads at most 160 bytes, which holds 40 characters even at four UTF-8 bytes each.
            // For example, length 1000 and position 950 give a 50-byte buffer. A position at or
            // past the end gives 0 bytes and so an empty text.
            byte[] bytes = new byte[(int) Math.min(160, Math.max(0, length - doc.currentPos))];
            // The seek is clamped to the file's length, so a position past the end still gives a
            // zero-length read, not a failure.
            file.seek(Math.min(doc.currentPos, length));
            file.readFully(bytes);
            // A character cut off at either edge of the window decodes to U+FFFD. It is turned
            // into a space, and trim removes it at the ends.
            String text = new String(bytes, "UTF-8").replace('\uFFFD', ' ').trim();
            mark.showText = text.length() > 40 ? text.substring(0, 40) : text;
            // Integer division: position 250 in a 1000-byte file gives "25%". An empty file gives
            // "0%" instead of dividing by zero.
            mark.percent = (length == 0 ? 0 : doc.currentPos * 100 / length) + "%";
        } catch (Exception e) {
            // Any read or decoding error gives null, the same as a missing file.
            return null;
        }
        // Locale.US keeps the digits of the time in ASCII, whatever the device's language.
        mark.markTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        return mark;
    }

    public BookMark cursorToBean(Cursor cursor) {
        bookId = cursor.getString(cursor.getColumnIndex("bookid"));
        chapterId = cursor.getString(cursor.getColumnIndex("chapterid"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
        showText = cursor.getString(cursor.getColumnIndex("showText"));
        percent = cursor.getString(cursor.getColumnIndex("percent"));
        markTime = cursor.getString(cursor.getColumnIndex("markTime"));
        return this;
    }

    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookId);
        values.put("chapterid", chapterId);
        values.put("path", path);
        values.put("startPos", startPos);
        values.put("showText", showText);
        values.put("percent", percent);
        values.put("markTime", markTime);
        return values;
    }
}
