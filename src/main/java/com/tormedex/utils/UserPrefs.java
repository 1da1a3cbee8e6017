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
}
