/*
 * Uploads the stored push client id on IntentService's worker thread when an intent asks for it;
 * failures are only logged.
 */
package com.tormedex.service;

import android.app.IntentService;
import android.content.Intent;

import com.tormedex.lib.utils.ALog;
import com.tormedex.net.ApiClient;
import com.tormedex.utils.UserPrefs;

/**
 * Background jobs by service_type; 4: sends the push client id to the server.
 */
public class DzIntentService extends IntentService {

    public DzIntentService() {
        super("DzIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, a missing extra (read as 0) or any other type does nothing.
        if (intent != null && intent.getIntExtra("service_type", 0) == 4) {
            try {
                ApiClient.getInstance(this).uploadPushClientId(UserPrefs.getInstance(this).getString("gexin.client.id"));
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }
}
