package com.tormedex.service;

import android.content.Context;

import com.tormedex.bean.BookInfoResBeanInfo.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.BookDbUtils;

import java.util.List;

/**
 * Saves a book from the server and its catalogue into the database.
 */
public class BookSaver {

    /**
     * Saves the book, at its first chapter unless keepPlace and the book is already on the device,
     * and the chapters the device lacks; onSaved, if any, runs after.
     */
    public static void saveBookAndChapters(Context context, List<CatelogInfo> chapters, BookDetailInfoResBean detail,
                                           boolean keepPlace, Runnable onSaved) {
        BookInfo old = BookDbUtils.findBook(context, detail.bookId);
        // Reusing the stored record keeps the fields not set here.
        BookInfo book = old != null ? old : new BookInfo();
        book.bookid = detail.bookId;
        book.bookname = detail.bookName;
        // An empty list leaves the place as it was, even for a new book.
        if ((!keepPlace || old == null) && !chapters.isEmpty()) {
            book.currentCatelogId = chapters.get(0).catelogid;
        }
        BookDbUtils.saveBook(context, book);
        for (CatelogInfo chapter : chapters) {
            // Chapters already stored are not overwritten.
            if (BookDbUtils.findCatelog(context, chapter.bookid, chapter.catelogid) == null) {
                BookDbUtils.saveCatelog(context, chapter);
            }
        }
        // This runs on the caller's thread, after every save call has returned.
        if (onSaved != null) {
            onSaved.run();
        }
    }
}
