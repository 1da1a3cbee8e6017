package statistics;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the outside analytics service: each event is written to the log, and no data leaves
 * the device.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, HashMap<String, String> params, String extra) {
        Log.i("EventTracker", event + " " + params + " " + extra);
    }
}
