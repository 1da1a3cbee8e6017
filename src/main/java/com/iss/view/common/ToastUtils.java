/*
 * Each call posts a short toast to the main thread, so code on any thread can use it; every toast
 * uses the app-wide context.
 */
package com.iss.view.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormedex.AppContext2;

/**
 * Short toasts from any thread.
 */
public class ToastUtils {

    public static void show(final int resId) {
        show(AppContext2.getContext().getString(resId));
    }

    public static void show(final String text) {
        // A new Handler is made for each call; the toast appears when the main thread runs the
        // posted task, not during the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext2.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
