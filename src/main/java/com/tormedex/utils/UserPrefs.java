package com.tormedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small saved values, in one SharedPreferences file.
 */
public class UserPrefs {

    private static UserPrefs instance;
    private final SharedPreferences sp;

    private UserPrefs(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("dz_user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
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

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Tells the listener of each change of a setting (the listener is held weakly).
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
