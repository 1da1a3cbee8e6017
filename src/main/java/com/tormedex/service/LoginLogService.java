/*
 * Both methods end in ApiClient.reportLog, run as a ThreadUtils task so the caller does not wait,
 * and exceptions there are only logged.
 */
package com.tormedex.service;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;

import java.util.Map;

/**
 * Sends failures of pay and login calls to the server's log.
 */
public class LoginLogService {

    public static void logFailure(Context context, Object unused, Map params, int type, String desc) {
        // Type 2 gives code "fail2", and the params map's string form becomes the extra; a null
        // map gives "null".
        logError(context, "fail" + type, desc, String.valueOf(params), "");
    }

    public static void logError(final Context context, final String code, final String message, final String extra, String unused) {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.getInstance(context).reportLog(code, message, extra);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
