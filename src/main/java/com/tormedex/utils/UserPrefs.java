package com.tormedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small saved values, in one SharedPreferences file.
 */
public class UserPrefs {

    /**
     * One instance per process. Every caller shares the same SharedPreferences file.
     */
    private static UserPrefs instance;
    private final SharedPreferences sp;

    private UserPrefs(Context context) {
        // Uses the application context, so the shared instance holds no activity, whichever
        // context came first.
        sp = context.getApplicationContext().getSharedPreferences("dz_user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as "", never null.
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * The name of the app's coin, as prices show it.
     */
    public String getCoinUnit() {
        // This default is used until a unit is saved. getBalanceUnit and getGiftBalanceUnit share
        // it.
        return sp.getString("dz.sp.coin.unit", "看点");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background. Reads through this object see the value at once.
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * The reading preference the user chose (0 when none), which the free area's list follows.
     */
    public int getReadPreference() {
        return sp.getInt("dz.sp.read.preference", 0);
    }

    /**
     * Marks the book as opened at least once.
     */
    public void setBookOpened(String bookId) {
        // One key per book, made from the prefix and the id. A null id gives the key ending
        // ".null".
        putBoolean("dz.sp.book.opened." + bookId, true);
    }

    /**
     * How the shelf shows its books: "0" (the default) or "1".
     */
    public String getShelfShowMode() {
        return sp.getString("dz.sp.shelf.show.mode", "0");
    }

    /**
     * The operator (channel) id the app reports to the server; empty when none was set.
     */
    public String getOperId() {
        return sp.getString("dz.sp.oper.id", "");
    }

    /**
     * Super mode (set by the server's VIP offer): books are read online, not downloaded.
     */
    public boolean isSuperMode() {
        return sp.getBoolean("dz.sp.super.mode", false);
    }

    /**
     * The hour the app was installed (yyyyMMddHH), saved at first call.
     */
    public String getInstallHour() {
        // The null default tells "never saved" from a saved value. The first call fixes the hour
        // and later calls return it unchanged.
        String hour = sp.getString("dz.sp.install.hour", null);
        if (hour == null) {
            // Locale.US keeps the digits ASCII whatever the device's locale. For example, a 14:00
            // install ends in "14".
            hour = new java.text.SimpleDateFormat("yyyyMMddHH", java.util.Locale.US).format(new java.util.Date());
            putString("dz.sp.install.hour", hour);
        }
        return hour;
    }

    /**
     * True when the catalogue hides its "download purchased chapters" row.
     */
    public boolean isPurchasedDownloadHidden() {
        return sp.getBoolean("dz.sp.purchased.download.hidden", false);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    /**
     * The user's id from the server's registration; empty before it.
     */
    public String getUserId() {
        // Empty until an id is saved, since getString defaults to "".
        return getString("dz.sp.user.id");
    }

    /**
     * True while the user is logged in (sign-in sets it).
     */
    public boolean isLoggedIn() {
        return getBoolean("dz.sp.is.login");
    }

    /**
     * The name the server gave the user.
     */
    public String getUserName() {
        return getString("dz.sp.user.name");
    }

    /**
     * How the user logs in: 2 by account, any other value by the one-key login.
     */
    public int getLoginMode() {
        return getInt("dz.sp.login.mode");
    }

    /**
     * How the user pays: 2 by account (with its comment and read counters), any other value by the phone bill.
     */
    public int getPayWay() {
        return getInt("dz.sp.pay.way");
    }

    public String getLevelNo() {
        return getString("dz.sp.level.no");
    }

    public void setLevelNo(String levelNo) {
        putString("dz.sp.level.no", levelNo);
    }

    public String getLevelName() {
        return getString("dz.sp.level.name");
    }

    public void setLevelName(String levelName) {
        putString("dz.sp.level.name", levelName);
    }

    /**
     * The web page of the user's VIP, as the server last gave it.
     */
    public String getMyVipUrl() {
        return getString("dz.sp.my.vip.url");
    }

    /**
     * The balance and the gift balance, with their units.
     */
    public int getBalance() {
        return getInt("dz.sp.balance");
    }

    public String getBalanceUnit() {
        return sp.getString("dz.sp.balance.unit", "看点");
    }

    public int getGiftBalance() {
        return getInt("dz.sp.gift.balance");
    }

    public String getGiftBalanceUnit() {
        return sp.getString("dz.sp.gift.balance.unit", "看点");
    }

    /**
     * Marks that the user has recharged.
     */
    public void onRechargeSuccess() {
        putBoolean("dz.sp.has.recharged", true);
    }

    /**
     * Whether recharge steps are also reported as analytics events.
     */
    public boolean isEventReportEnabled() {
        return getBoolean("dz.sp.event.report");
    }

    /**
     * Whether "continue" after a paid recharge closes the page once the user comes back to it.
     */
    public boolean isContinueEnabled() {
        return getBoolean("dz.sp.recharge.continue");
    }

    /**
     * Writes the values put so far to storage now.
     */
    public void save() {
        sp.edit().commit();
    }
}
