package com.tormedex.utils;

import android.content.Context;
import android.os.Build;

import com.qmmfxs.R;
import java.util.Map;
import com.tormedex.AppContext2;
import com.tormedex.bean.UserInfoBean;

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
     * The screen's width in pixels when held in landscape: its longer side.
     */
    public static String getLandscapeWidth(Context context) {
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
        return prefs.getBoolean("dz.sp.sign.today") ? context.getString(R.string.shelf_signed, prefs.getInt("dz.sp.sign.days"))
                : context.getString(R.string.shelf_sign);
    }

    /**
     * Keeps the user's name from the server's user info.
     */
    public static void saveUserInfo(UserInfoBean bean) {
        UserPrefs.getInstance(AppContext2.getContext()).putString("dz.sp.user.name", bean.userName);
    }

    /**
     * Keeps the values of the last paid recharge.
     */
    public static void reportRecharge(Map params) {
        UserPrefs.getInstance(AppContext2.getContext()).putString("dz.sp.last.recharge", String.valueOf(params));
    }
}
