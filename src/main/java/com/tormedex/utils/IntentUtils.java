package com.tormedex.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /**
     * True when some app on the device can handle the intent.
     */
    public static boolean canResolve(Context context, Intent intent) {
        // Check before startActivity, which throws when no activity matches.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
