package com.tormedex.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;
import com.tormedex.utils.BookDbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Brings books from the server onto the device: book info and catalogue into the database, chapter
 * text into files under the app's files dir.
 */
public class BookLoader {

    /**
     * Created eagerly. The activity set on it stays referenced until it is replaced.
     */
    private static final BookLoader INSTANCE = new BookLoader();
    private Activity activity;

    public static BookLoader getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the folder of the chapter files.
     */
    public void init() {
        if (activity != null) {
            // Nothing is made until an activity is set; an existing folder is left as it is.
            new File(activity.getFilesDir(), "books").mkdirs();
        }
    }

    /**
     * Shelf sync, off the calling thread: the books of the cloud shelf that the device lacks are
     * loaded; onDone, if any, runs after.
     */
    public void loadBooks(final Context context, final Runnable onDone, final boolean download, final String syncParam) {
        // Runs on the shared pool. onDone runs on a pool thread, and it also runs after a failed
        // sync.
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    for (BookInfo book : ApiClient.getInstance(context).syncShelf(syncParam)) {
                        // loadChapter catches its own failures, so one bad book does not stop the
                        // rest. Only a failed syncShelf ends the loop.
                        loadChapter(context, book.bookid, null, download);
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    public LoadResult preloadBook(Activity activity, String bookId, boolean download) {
        return loadChapter(activity, bookId, null, download);
    }

    /**
     * Loads the book and its catalogue when they are not on the device, then the chapter (the
     * book's current one when chapterId is empty), with its text when download is set. Blocking.
     */
    public LoadResult loadChapter(Context context, String bookId, String chapterId, boolean download) {
        try {
            BookInfo book = BookDbUtils.findBook(context, bookId);
            // The server is asked only when the database lacks the book.
            if (book == null) {
                book = ApiClient.getInstance(context).getBookInfo(bookId);
            }
            if (TextUtils.isEmpty(chapterId)) {
                chapterId = book.currentCatelogId;
            }
            CatelogInfo catelog = BookDbUtils.findCatelog(context, bookId, chapterId);
            // The catalogue is fetched only when the chapter is missing. Only rows not yet stored
            // are saved, so stored chapters keep their path and position.
            if (catelog == null) {
                List<CatelogInfo> chapters = ApiClient.getInstance(context).getChapterList(bookId);
                for (CatelogInfo chapter : chapters) {
                    if (BookDbUtils.findCatelog(context, bookId, chapter.catelogid) == null) {
                        BookDbUtils.saveCatelog(context, chapter);
                    }
                }
                // A book with no current chapter starts at the first chapter of the catalogue.
                if (TextUtils.isEmpty(chapterId) && !chapters.isEmpty()) {
                    chapterId = chapters.get(0).catelogid;
                }
                catelog = BookDbUtils.findCatelog(context, bookId, chapterId);
            }
            if (catelog == null) {
                // When the chapter is still unknown, the result is a failure that still carries
                // the book.
                return new LoadResult(false, book, null);
            }
            // Text is fetched only when download is asked for and the chapter is not yet
            // available.
            if (download && !catelog.isAvailable()) {
                // For book 12, chapter 345, this gives books/12/345.txt under the files dir.
                File file = new File(context.getFilesDir(), "books/" + bookId + "/" + catelog.catelogid + ".txt");
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(ApiClient.getInstance(context).getChapterContent(bookId, catelog.catelogid).getBytes("UTF-8"));
                out.close();
                catelog.path = file.getAbsolutePath();
                BookDbUtils.saveCatelog(context, catelog);
            }
            // The chapter found becomes the book's current one and is saved, with or without a
            // download.
            book.currentCatelogId = catelog.catelogid;
            BookDbUtils.saveBook(context, book);
            return new LoadResult(true, book, catelog);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            // Any thrown failure gives neither book nor chapter.
            return new LoadResult(false, null, null);
        }
    }

    public RechargeHelper getRechargeHelper() {
        return new RechargeHelper();
    }

    /**
     * Builds the values a recharge order starts with.
     */
    public static class RechargeHelper {
        /**
         * The book and chapter the recharge is for, where given.
         */
        public HashMap<String, String> buildRechargeParams(Context context, String from, String bookId, String chapterId) {
            HashMap<String, String> params = new HashMap<>();
            if (bookId != null) {
                params.put("bookId", bookId);
            }
            if (chapterId != null) {
                params.put("chapterId", chapterId);
            }
            return params;
        }
    }
}
