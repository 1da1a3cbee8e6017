/*
 * Sends reader strip events to the shared EventTracker. Each method sends one fixed event name
 * with at most one string parameter, wrapped by map, and passes null as the last argument.
 */
package analytics;

import com.tormedex.bean.CellActivityBean;

import java.util.HashMap;

import statistics.EventTracker;

/**
 * Events of the reader's strip (recharge prompt and activity), through the analytics.
 */
public class CellStatistics {

    public static void logRechargeShow() {
        EventTracker.getInstance().track("ydq_cell_recharge_show", null, null);
    }

    public static void logRechargeClick(String type) {
        EventTracker.getInstance().track("ydq_cell_recharge_click", map("type", type), null);
    }

    /**
     * bean must not be null, since its actId is read before the event is sent; logActivityGetClick
     * reads it the same way.
     */
    public static void logActivityShow(CellActivityBean bean) {
        EventTracker.getInstance().track("ydq_cell_activity_show", map("actId", bean.actId), null);
    }

    public static void logActivityGetClick(CellActivityBean bean) {
        EventTracker.getInstance().track("ydq_cell_activity_get", map("actId", bean.actId), null);
    }

    /**
     * The duration is sent as its decimal text, so 1500 becomes "1500"; the unit is whatever the
     * caller passes.
     */
    public static void logStayTime(long time) {
        EventTracker.getInstance().track("ydq_cell_recharge_resume", map("time", String.valueOf(time)), null);
    }

    /**
     * Each call builds a new one-entry map, so no two events share a parameter map.
     */
    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
