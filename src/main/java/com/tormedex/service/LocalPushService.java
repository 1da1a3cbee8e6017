/*
 * A started, unbound service that, for a type 3 start, posts a notice whose tap opens the system
 * installer on the upgrade apk from NetworkUtils, shared through the app's FileProvider. It then
 * stops itself for that start whatever the type.
 */
package com.tormedex.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.tormedex.utils.NetworkUtils;
import com.qmmfxs.R;

/**
 * Local notices by type; 3: the upgrade is downloaded, a notice whose tap installs it.
 */
public class LocalPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("type", 0) == 3) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", NetworkUtils.getUpgradeApk(this)),
                    "application/vnd.android.package-archive");
            // NEW_TASK is needed because the tap starts from outside an Activity; the read grant
            // lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.push);
            builder.setContentTitle(intent.getStringExtra("notiTitle"));
            builder.setAutoCancel(true);
            // Request code 3 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and notify id 3
            // replaces the earlier notice, so repeated starts show a single one.
            builder.setContentIntent(PendingIntent.getActivity(this, 3, install, PendingIntent.FLAG_UPDATE_CURRENT));
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(3, builder.build());
        }
        // stopSelf(startId) stops only if no later start has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
