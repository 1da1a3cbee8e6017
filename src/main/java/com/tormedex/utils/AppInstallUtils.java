package com.tormedex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Opens an app's page in one of the installed app markets.
 */
public class AppInstallUtils {

    /**
     * False when no market of the list could open the app's page.
     */
    public static boolean installFromMarket(Context context, String packageName, List markets) {
        // Markets are tried in list order, and the first that resolves is opened; an empty list
        // gives false. Each element must be a package-name String, or the cast throws.
        for (Object market : markets) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage((String) market);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first keeps startActivity from throwing when that market
            // isn't installed.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
