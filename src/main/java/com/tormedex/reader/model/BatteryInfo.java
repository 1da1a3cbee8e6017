package com.tormedex.reader.model;

/**
 * The battery shown in the page's footer: level 0..100.
 */
public class BatteryInfo {

    public boolean useLevelColor;
    /**
     * This class doesn't clamp the level; callers keep it within 0..100.
     */
    public int level;
}
