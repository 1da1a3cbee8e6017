package com.tormedex.service;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.utils.BookDbUtils;

import java.util.ArrayList;
import java.util.List;

public class BookSyncHelper {

    /**
     * The shelf's state for a sync: the ids of the books on the device, comma-separated.
     */
    public static String getSyncParam(Context context) {
        List<String> ids = new ArrayList<>();
        for (BookInfo book : BookDbUtils.getBookList(context)) {
            ids.add(book.bookid);
        }
        // Ids must not contain commas. No books give an empty string, and the order follows
        // getBookList.
        return TextUtils.join(",", ids);
    }
}
