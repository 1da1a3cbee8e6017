package com.tormedex.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a small shared pool.
 */
public class ThreadUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void submit(Runnable runnable) {
        POOL.submit(runnable);
    }
}
