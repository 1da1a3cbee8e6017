package com.tormedex.service;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.tormedex.net.ApiClient;

import java.util.Map;

/**
 * Reports the outcome of a login or a recharge to the server's log.
 */
public class LoginLogService {

    /**
     * Sends the answer's map under the type (0 login, 1 recharge) and the tag of where it began;
     * runs on the calling thread, and a failed report is only logged.
     */
    public static void uploadLog(Context context, String userId, Map<String, String> params, int type, String tag) {
        try {
            ApiClient.getInstance(context).reportLog(String.valueOf(type), tag, params == null ? null : params.toString());
        } catch (Exception e) {
            ALog.a(e);
        }
    }
}
