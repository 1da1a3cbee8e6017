package com.tormedex.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Background work on a small shared pool.
 */
public class ThreadUtils {

    /**
     * Two threads. While both are busy, later tasks wait in the pool's unbounded queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void submit(Runnable runnable) {
        POOL.submit(runnable);
    }

    /**
     * Runs the runnable on the main thread after the delay; disposing cancels it.
     */
    public static Disposable runDelayed(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread even when this is called from another thread.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
