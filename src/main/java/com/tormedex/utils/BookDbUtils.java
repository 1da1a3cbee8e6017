/*
 * Every method goes through db(), which builds one shared SQLiteOpenHelper and returns its
 * writable database, creating the five tables on first open. Reads close their cursors in finally
 * blocks, even when cursorToBean throws. Writes to book, catelog, bookmark and http_cache replace
 * rows with the same primary key, so saving twice updates instead of duplicating. The bean classes
 * map rows through cursorToBean and beanToValues, whose column names must match these tables.
 */
package com.tormedex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.ArrayList;

/**
 * The app's database: books, their chapters (catalogue), bookmarks, notes, and answers of the server kept for offline use.
 */
public class BookDbUtils {

    /**
     * Static, so every caller shares one helper and its database handle for the life of the
     * process.
     */
    private static SQLiteOpenHelper helper;

    /**
     * Synchronized so two threads can't each create a helper; the application context keeps the
     * helper from holding an Activity.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "dz_books.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE book (bookid TEXT PRIMARY KEY, bookname TEXT, currentCatelogId TEXT)");
                    // Rows saved without these columns get bookfrom 1, hasRead 0 and isAddBook 0.
                    db.execSQL("ALTER TABLE book ADD COLUMN bookfrom INTEGER DEFAULT 1");
                    db.execSQL("ALTER TABLE book ADD COLUMN hasRead INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE book ADD COLUMN isAddBook INTEGER DEFAULT 0");
                    // Keyed by both ids, so saveCatelog replaces a chapter's row.
                    db.execSQL("CREATE TABLE catelog (bookid TEXT, catelogid TEXT, catelogname TEXT, path TEXT, currentPos INTEGER, PRIMARY KEY (bookid, catelogid))");
                    // The same start position in the same chapter file is one bookmark, the key
                    // that isBookMarkExists and deleteBookMark also use.
                    db.execSQL("CREATE TABLE bookmark (bookid TEXT, chapterid TEXT, path TEXT, startPos INTEGER, showText TEXT, percent TEXT, markTime TEXT, PRIMARY KEY (path, startPos))");
                    // Notes get their own id, so two notes at the same place are both kept.
                    db.execSQL("CREATE TABLE booknote (id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, chapterid TEXT, chapterName TEXT, startPos INTEGER, showText TEXT, noteText TEXT)");
                    db.execSQL("CREATE TABLE http_cache (cachekey TEXT PRIMARY KEY, response TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static BookInfo findBook(Context context, String bookId) {
        Cursor cursor = db(context).query("book", null, "bookid = ?", new String[]{bookId}, null, null, null);
        try {
            // cursorToBean reads the current row, so moveToFirst must come first; no row gives
            // null.
            return cursor.moveToFirst() ? new BookInfo().cursorToBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static CatelogInfo findCatelog(Context context, String bookId, String catelogId) {
        // Null ids return null before querying, since a null selection argument can't be bound.
        if (bookId == null || catelogId == null) {
            return null;
        }
        Cursor cursor = db(context).query("catelog", null, "bookid = ? AND catelogid = ?", new String[]{bookId, catelogId}, null, null, null);
        try {
            return cursor.moveToFirst() ? new CatelogInfo().cursorToBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static ArrayList<BookInfo> getBookList(Context context) {
        ArrayList<BookInfo> list = new ArrayList<>();
        // No order is asked for, so the books come in SQLite's row order; an empty table gives an
        // empty list.
        Cursor cursor = db(context).query("book", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new BookInfo().cursorToBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Adds the book, or replaces the row of the same id.
     */
    public static void saveBook(Context context, BookInfo book) {
        // CONFLICT_REPLACE deletes the old row and inserts the new one, so columns left out of
        // beanToValues go back to their defaults.
        db(context).insertWithOnConflict("book", null, book.beanToValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Adds the chapter, or replaces the row of the same book and chapter id.
     */
    public static void saveCatelog(Context context, CatelogInfo catelog) {
        db(context).insertWithOnConflict("catelog", null, catelog.beanToValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves the book's read and shelf marks (hasRead, isAddBook) on its row.
     */
    public static void updateBook(Context context, BookInfo book) {
        // Only these two columns change; a book id with no row writes nothing.
        ContentValues values = new ContentValues();
        values.put("hasRead", book.hasRead);
        values.put("isAddBook", book.isAddBook);
        db(context).update("book", values, "bookid = ?", new String[]{book.bookid});
    }

    /**
     * The server's answer kept under the key, or null.
     */
    public static HttpCacheInfo getHttpCacheInfo(Context context, String key) {
        // Only the response column is read, so index 0 is that column.
        Cursor cursor = db(context).query("http_cache", new String[]{"response"}, "cachekey = ?", new String[]{key}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            HttpCacheInfo info = new HttpCacheInfo();
            info.response = cursor.getString(0);
            return info;
        } finally {
            cursor.close();
        }
    }

    public static void saveHttpCacheInfo(Context context, String key, String response) {
        ContentValues values = new ContentValues();
        values.put("cachekey", key);
        values.put("response", response);
        // Replacing on cachekey keeps one answer per key.
        db(context).insertWithOnConflict("http_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A bookmark matches on its chapter file's path and start position.
     */
    public static boolean isBookMarkExists(Context context, BookMark mark) {
        // startPos is bound as text; the INTEGER column's affinity turns it into a number for the
        // comparison, so "120" matches 120.
        Cursor cursor = db(context).query("bookmark", null, "path = ? AND startPos = ?", new String[]{mark.path, String.valueOf(mark.startPos)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static void addBookMark(Context context, BookMark mark) {
        // Adding a mark that exists replaces it, so no duplicate is made.
        db(context).insertWithOnConflict("bookmark", null, mark.beanToValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteBookMark(Context context, BookMark mark) {
        // A mark that isn't there deletes nothing.
        db(context).delete("bookmark", "path = ? AND startPos = ?", new String[]{mark.path, String.valueOf(mark.startPos)});
    }

    /**
     * The book's bookmarks, newest first.
     */
    public static ArrayList<BookMark> getBookMarks(Context context, String bookId) {
        ArrayList<BookMark> list = new ArrayList<>();
        // markTime is TEXT, so rows are ordered as text; this puts the newest first only while all
        // times have the same fixed-width format.
        Cursor cursor = db(context).query("bookmark", null, "bookid = ?", new String[]{bookId}, null, null, "markTime DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new BookMark().cursorToBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void addBookNote(Context context, BookNote note) {
        // insert returns the new row id, or -1 when it fails; deleteBookNote later deletes by this
        // id.
        note.id = db(context).insert("booknote", null, note.beanToValues());
    }

    public static void deleteBookNote(Context context, BookNote note) {
        db(context).delete("booknote", "id = ?", new String[]{String.valueOf(note.id)});
    }

    /**
     * The book's notes, in the order they were made.
     */
    public static ArrayList<BookNote> getBookNotes(Context context, String bookId) {
        ArrayList<BookNote> list = new ArrayList<>();
        // Ordered by the autoincrement id, which grows with each insert.
        Cursor cursor = db(context).query("booknote", null, "bookid = ?", new String[]{bookId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new BookNote().cursorToBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
