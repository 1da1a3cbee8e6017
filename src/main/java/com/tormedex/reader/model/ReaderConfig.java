/*
 * Holds one SharedPreferences file through a lazily created singleton shared by the whole process;
 * each getter reads its key with a fixed default, and each setter writes the key back at once.
 * Setters use apply, so getters see the new value immediately while the disk write happens in the
 * background. Listeners registered here hear changes to every key of this file.
 */
package com.tormedex.reader.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings, kept in their own preferences file: font size and level, layout and colour
 * style, page animation, auto-read mode and speed, brightness and eye mode, voice, orientation.
 */
public class ReaderConfig {

    private static ReaderConfig instance;
    private final SharedPreferences sp;

    private ReaderConfig(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("dz_reader_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot create two instances; only the first call's context is
     * used, and later contexts are ignored.
     */
    public static synchronized ReaderConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ReaderConfig(context);
        }
        return instance;
    }

    private int get(String key, int def) {
        return sp.getInt(key, def);
    }

    private void put(String key, int value) {
        // Each put opens its own editor, so several setter calls write one key per apply rather
        // than as one batch.
        sp.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * The body text size in pixels; 18dp by default.
     */
    public int getFontSize(Context context) {
        // The default depends on density: with density 3 it is round(18 * 3) = 54 pixels, and with
        // density 1.5 it is 27, until a size is stored.
        return get("font_size", getDefaultFontSize(context));
    }

    public void setFontSize(int size) {
        put("font_size", size);
    }

    public int getDefaultFontSize(Context context) {
        return Math.round(18 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 0 a size set by steps, 1 small, 2 default, 3 big.
     */
    public int getTextSizeLevel() {
        return get("text_size_level", 2);
    }

    public void setTextSizeLevel(int level) {
        put("text_size_level", level);
    }

    public int getLayoutStyle() {
        return get("layout_style", 1);
    }

    public void setLayoutStyle(int style) {
        put("layout_style", style);
    }

    public int getColorStyle() {
        return get("color_style", 0);
    }

    public void setColorStyle(int style) {
        put("color_style", style);
    }

    public void setNightMode(boolean night) {
        put("night_mode", night);
    }

    public boolean isNightMode() {
        // Boolean keys are written with putBoolean and read with getBoolean; reading one of them
        // with the int getter would throw ClassCastException.
        return sp.getBoolean("night_mode", false);
    }

    /**
     * Tells the listener of each change of a reader setting (the listener is held weakly).
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is called with the key name, e.g. "font_size", so it must compare against
        // the literal keys used in this class.
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public int getAnimStyle() {
        return get("anim_style", 1);
    }

    public void setAnimStyle(int style) {
        put("anim_style", style);
    }

    /**
     * 3 or 4 (the auto-read menu's two modes).
     */
    public int getAutoReadMode() {
        return get("auto_read_mode", 3);
    }

    public void setAutoReadMode(int mode) {
        put("auto_read_mode", mode);
    }

    public int getAutoReadSpeed() {
        return get("auto_read_speed", 5);
    }

    public void setAutoReadSpeed(int speed) {
        put("auto_read_speed", speed);
    }

    /**
     * Brightness in percent, 0..100.
     */
    public int getBrightness() {
        return get("brightness", 50);
    }

    public void setBrightness(int brightness) {
        // Nothing here clamps values; every setter stores whatever it is given, so range checks
        // belong to the callers.
        put("brightness", brightness);
    }

    public boolean isUseSystemBrightness() {
        // True by default, unlike the other boolean keys here, which default to false.
        return sp.getBoolean("use_system_brightness", true);
    }

    public void setUseSystemBrightness(boolean use) {
        put("use_system_brightness", use);
    }

    public boolean isEyeMode() {
        return sp.getBoolean("eye_mode", false);
    }

    public void setEyeMode(boolean eyeMode) {
        put("eye_mode", eyeMode);
    }

    public boolean isLandscape() {
        return sp.getBoolean("landscape", false);
    }

    public void setLandscape(boolean landscape) {
        put("landscape", landscape);
    }

    /**
     * Voice speed slider value, 0..90.
     */
    public int getVoiceSpeed() {
        return get("voice_speed", 10);
    }

    public void setVoiceSpeed(int speed) {
        put("voice_speed", speed);
    }

    public int getVoicePlus() {
        return get("voice_plus", 0);
    }

    public void setVoicePlus(int voice) {
        put("voice_plus", voice);
    }

    public int getVoiceLocal() {
        return get("voice_local", 0);
    }

    public void setVoiceLocal(int voice) {
        put("voice_local", voice);
    }

    /**
     * The voice timer's choice, 0 (none) to 4.
     */
    public int getVoiceTime() {
        return get("voice_time", 0);
    }

    public void setVoiceTime(int time) {
        put("voice_time", time);
    }
}
