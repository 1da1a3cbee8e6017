package com.tormedex.utils;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;

/**
 * Uploads a log line of a given type to the server, off the calling thread.
 */
public class LogReportUtils {

    public static void report(final Context context, final String type, final String message, final String extra) {
        // The context is held until the task runs. A failure is only logged, and nothing reaches
        // the caller.
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.getInstance(context).reportLog(type, message, extra);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
