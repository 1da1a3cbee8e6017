package statistics;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside analytics service: each event is written to the log, and no data leaves
 * the device.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, Map<String, String> params, String extra) {
        // Map.toString prints the params; a null map or extra prints as "null".
        Log.i("EventTracker", event + " " + params + " " + extra);
    }

    /**
     * An event of a page (or area) and an action, about an id.
     */
    public void logEvent(String page, String action, String id, Map<String, String> params, String extra) {
        // Same log line as track, with the page, action and id in front.
        Log.i("EventTracker", page + " " + action + " " + id + " " + params + " " + extra);
    }

    /**
     * A new id that ties the events of one visit of a page together.
     */
    public static String newTrackId() {
        // A random UUID in its 36-character text form, so two visits never share an id in
        // practice.
        return UUID.randomUUID().toString();
    }

    public void logPageView(Activity activity, HashMap<String, String> params, String trackId) {
        // The event is named by the activity's simple class name, and the trackId goes as the
        // extra.
        track(activity.getClass().getSimpleName(), params, trackId);
    }
}
