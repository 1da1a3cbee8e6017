package com.tormedex.loader;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

/**
 * What a load gave: the book and the chapter, when it succeeded.
 */
public class LoadResult {

    /**
     * Null after a thrown failure. A chapter that could not be found still leaves the book set
     * while success is false.
     */
    public final BookInfo bookInfo;
    public final CatelogInfo catelog;
    private final boolean success;

    public LoadResult(boolean success, BookInfo bookInfo, CatelogInfo catelog) {
        this.success = success;
        this.bookInfo = bookInfo;
        this.catelog = catelog;
    }

    public boolean isSuccess() {
        return success;
    }
}
