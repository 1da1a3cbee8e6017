package com.tormedex.activity.reader;

import android.content.Context;
import android.content.Intent;

import com.tormedex.AppBaseActivity;
import com.tormedex.AppContext2;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.model.ReaderLauncher;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.utils.BookDbUtils;

public class ReaderUtils {

    public static AkDocInfo generateDoc(Context context, BookInfo book, CatelogInfo catelog) {
        AkDocInfo doc = new AkDocInfo();
        doc.bookId = catelog.bookid;
        // A null book leaves the name null and counts as a store book.
        doc.bookName = book != null ? book.bookname : null;
        doc.chapterId = catelog.catelogid;
        doc.chapterName = catelog.catelogname;
        doc.path = catelog.path;
        doc.currentPos = catelog.currentPos;
        // Only a book with bookfrom 2 is not a store book.
        doc.isStoreBook = book == null || book.bookfrom != 2;
        return doc;
    }

    /**
     * Opens the reader at the chapter, from the position given.
     */
    public static void intoReader(Context context, CatelogInfo catelog, long pos) {
        AkDocInfo doc = generateDoc(context, BookDbUtils.findBook(context, catelog.bookid), catelog);
        // The given position replaces the one stored with the chapter.
        doc.currentPos = pos;
        AppContext2.openBookId = catelog.bookid;
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("docInfo", doc);
        context.startActivity(intent);
    }

    /**
     * Opens the reader where the book was left, loading the chapter first when it is not on the
     * device.
     */
    public static void continueReadBook(AppBaseActivity activity, BookInfo book) {
        CatelogInfo catelog = BookDbUtils.findCatelog(activity, book.bookid, book.currentCatelogId);
        // With no stored chapter on the device, reading starts at position 0.
        ReaderLauncher.launch(activity, 1, -1, book.bookid, book.currentCatelogId, catelog != null ? catelog.currentPos : 0, true, 7);
    }

    /**
     * True when the chapter opens at once: its text is on the device (a chapter not yet fetched
     * needs the server, and a paid one a purchase).
     */
    public static boolean allowOpenDirect(BookInfo book, int mode, CatelogInfo catelog) {
        // A null chapter never opens directly.
        return catelog != null && catelog.isAvailable();
    }
}
