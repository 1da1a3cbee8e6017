package com.tormedex.model;

import android.app.Activity;
import android.os.Process;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.loader.BookLoader;
import com.tormedex.loader.LoadResult;
import com.iss.app.BaseActivity;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReaderLauncher {

    /**
     * Opens the reader at the book's chapter (its current one when chapterId is empty), loading it
     * from the server first when it is not on the device; chapterPos below 0 keeps the saved
     * position. goWhere, position and from say where the open came from.
     */
    public static void launch(final Activity activity, int goWhere, int position, final String bookId, final String chapterId,
                              final long chapterPos, final boolean showLoading, int from) {
        // The dialog shows only with showLoading, yet any BaseActivity has it dismissed when the
        // load ends.
        if (showLoading && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog();
        }
        Observable.fromCallable(new Callable<LoadResult>() {
            @Override
            public LoadResult call() {
                // Always loads with download, so the chapter text is on the device before the
                // reader opens.
                return BookLoader.getInstance().loadChapter(activity, bookId, chapterId, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoadResult>() {
                    @Override
                    public void accept(LoadResult result) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dissMissDialog();
                        }
                        if (result.isSuccess()) {
                            // A negative chapterPos opens at the chapter's saved position.
                            ReaderUtils.intoReader(activity, result.catelog, chapterPos >= 0 ? chapterPos : result.catelog.currentPos);
                        } else {
                            ToastUtils.show(R.string.preload_load_fail);
                        }
                    }
                });
    }

    public static void launch(Activity activity, int goWhere, int position, String bookId, String chapterId,
                              long chapterPos, boolean showLoading) {
        // from defaults to 0.
        launch(activity, goWhere, position, bookId, chapterId, chapterPos, showLoading, 0);
    }

    /**
     * Closes every screen of the app, and its process when kill is set.
     */
    public static void quitApp(Activity activity, boolean kill) {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity. The process is killed only after that.
        activity.finishAffinity();
        if (kill) {
            Process.killProcess(Process.myPid());
        }
    }
}
