package tracking;

import android.content.Context;

import com.tormedex.utils.DeviceUtils;

import java.util.HashMap;

/**
 * The shared fields of an analytics event: the UI style, and the book an event is about.
 */
public class EventParams {

    /**
     * Writes into the given map and returns it, so calls chain; an existing "style" is
     * overwritten.
     */
    public static HashMap<String, String> addCommonParams(HashMap<String, String> map) {
        map.put("style", DeviceUtils.getUiStyle());
        return map;
    }

    public static HashMap<String, String> addBookParams(Context context, HashMap<String, String> map, String bookId) {
        // "bid" is set before the common fields, which never touch it.
        map.put("bid", bookId);
        return addCommonParams(map);
    }
}
