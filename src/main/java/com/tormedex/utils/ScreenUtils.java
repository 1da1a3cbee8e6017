package com.tormedex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.qmmfxs.R;
import java.util.Map;
import com.tormedex.AppContext2;
import com.tormedex.bean.UserInfoBean;

/**
 * Facts about the device, the screen and the navigation bar, and a few shelf values kept in
 * UserPrefs.
 */
public class ScreenUtils {

    /**
     * The package the app runs under.
     */
    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The notch's size {width, height}, as a vendor's notch API gives it; null here, where no
     * such API is offered.
     */
    public static int[] getScreenSize() {
        return null;
    }

    /**
     * The setting that says whether the navigation bar is hidden, observed for changes.
     */
    public static Uri getNavigationBarUri() {
        // This is the same global setting key that isNavigationBarShow reads, so keep the two in
        // step.
        return Settings.Global.getUriFor("navigationbar_is_min");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    public static boolean isNavigationBarShow(Context context) {
        // The bar counts as shown only when the setting is 0 (an absent setting reads as 0) and
        // the system gives the bar a height.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0
                && getNavigationBarHeight(context) > 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        // getIdentifier gives 0 when the framework has no dimen of that name. Asking for resource
        // 0 would throw, so the method returns 0 in that case.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    /**
     * The IMEI is not read: that needs a phone permission the app does not ask for.
     */
    public static String getImei(Context context) {
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The screen's width in pixels when held in landscape: its longer side.
     */
    public static String getLandscapeWidth(Context context) {
        // The longer of the two sides, so the value doesn't depend on how the device is held. For
        // example, a 1080x2340 screen gives "2340" either way.
        return String.valueOf(Math.max(getScreenWidth(context), context.getResources().getDisplayMetrics().heightPixels));
    }

    /**
     * Saves today's read time, in minutes.
     */
    public static void saveReadTime(int minutes) {
        UserPrefs.getInstance(AppContext2.getContext()).putInt("dz.sp.read.time", minutes);
    }

    /**
     * Today's read time, as the shelf's header shows it.
     */
    public static String getTimeText() {
        Context context = AppContext2.getContext();
        // getInt gives 0 for a key never saved, so the header shows 0 minutes until saveReadTime
        // runs.
        return context.getString(R.string.shelf_read_time, UserPrefs.getInstance(context).getInt("dz.sp.read.time"));
    }

    /**
     * Saves whether the user signed in today and on how many days in a row.
     */
    public static void saveSignInfo(boolean isSign, int signDays) {
        UserPrefs prefs = UserPrefs.getInstance(AppContext2.getContext());
        prefs.putBoolean("dz.sp.sign.today", isSign);
        prefs.putInt("dz.sp.sign.days", signDays);
    }

    /**
     * The sign state: the days signed when signed today, else the call to sign.
     */
    public static CharSequence getSignStatusText(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        // The day count shows only while today's flag is true. Both values default to false and 0
        // before saveSignInfo.
        return prefs.getBoolean("dz.sp.sign.today") ? context.getString(R.string.shelf_signed, prefs.getInt("dz.sp.sign.days"))
                : context.getString(R.string.shelf_sign);
    }

    /**
     * Keeps the user's name from the server's user info.
     */
    public static void saveUserInfo(UserInfoBean bean) {
        // bean must not be null.
        UserPrefs.getInstance(AppContext2.getContext()).putString("dz.sp.user.name", bean.userName);
    }

    /**
     * Keeps the values of the last paid recharge.
     */
    public static void reportRecharge(Map params) {
        // String.valueOf stores the map's toString form, and a null map as "null".
        UserPrefs.getInstance(AppContext2.getContext()).putString("dz.sp.last.recharge", String.valueOf(params));
    }
}
