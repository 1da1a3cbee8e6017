package com.tormedex;

import android.app.Application;
import android.content.Context;

import com.tormedex.bean.BookShelfOperation;

/**
 * The application: keeps the application context for the static helpers, and the id of the book
 * open in the reader.
 */
public class AppContext2 extends Application {

    private static Context context;

    /**
     * Id of the book that the reader opened last.
     */
    public static String openBookId;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The shelf recommendations' setting from the server; recommendations load only when set.
     */
    public static BookShelfOperation.ShelfRcbConfig shelfRcbConfig;
}
