package share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Share stand-in (the WeChat share SDK is an outside service): nothing leaves the device; the share
 * answers at once as shared, with the broadcast the app listens for (err_code 0).
 */
public class ShareUtils {

    public static void share(Activity activity, int type, String url, String title, String des, Bitmap bitmap, boolean isTimeline) {
        Intent intent = new Intent("wechate.call.back.state.broadcast");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("err_code", 0);
        activity.sendBroadcast(intent);
    }
}
