/*
 * Writes an error message to Android's log under the given tag.
 */
package logging;

import android.util.Log;

public class LogUtils {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
