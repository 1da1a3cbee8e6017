/*
 * Values run 0..255 like the system setting; setWindowBrightness turns them into the window's 0..1
 * scale, and the percent form first scales 0..100 onto 0..255.
 */
package com.tormedex.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The system's screen brightness and the reader window's own.
 */
public class BrightnessUtils {

    /**
     * The system brightness, 0..255.
     */
    public static int getSystemBrightness(Context context) {
        // 128 is used when the setting can't be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /**
     * The window's brightness, 0..255; below 0 follows the system.
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 0 is raised to 1, giving 1/255; 255 gives 1.0.
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.max(brightness, 1) / 255f;
        activity.getWindow().setAttributes(params);
    }

    public static void setWindowBrightnessPercent(Activity activity, int percent) {
        // Integer math: 50 gives 127, 100 gives 255.
        setWindowBrightness(activity, percent * 255 / 100);
    }
}
