package com.tormedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.push.PushMessageReceiver;

import com.dzpush.core.DzPushReceiveService;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.reader.model.ReaderConfig;

/**
 * The application: keeps the application context for the static helpers, and the id of the book
 * open in the reader.
 */
public class AppContext2 extends Application {

    /**
     * Set in onCreate. The static helpers below read it, so they work only after the application's
     * onCreate has run.
     */
    private static Context context;

    /**
     * Id of the book that the reader opened last.
     */
    public static String openBookId;

    /**
     * The app's screens that are alive, and those of them in view.
     */
    private int createdActivities;
    public int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the push registration and the lifecycle callbacks, so anything they set
        // off can already reach getContext().
        context = this;
        DzPushReceiveService.register(this, new PushMessageReceiver());
        // createdActivities counts screens between created and destroyed. startedActivities counts
        // those between started and stopped.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                createdActivities++;
            }

            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                createdActivities--;
            }
        });
    }

    /**
     * True while any screen is created and not yet destroyed, even when none is in view. The cast
     * needs context to be this application.
     */
    public static boolean isAppOpen() {
        return ((AppContext2) context).createdActivities > 0;
    }

    /**
     * The reader's night setting, which the skinned views follow.
     */
    public static boolean isNightMode() {
        return ReaderConfig.getInstance(context).isNightMode();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Uses the context passed in, not the stored one.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The shelf recommendations' setting from the server; recommendations load only when set.
     */
    public static BookShelfOperation.ShelfRcbConfig shelfRcbConfig;
}
