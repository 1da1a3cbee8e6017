package router;

import android.content.Context;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.net.UrlConfig;

/**
 * Opens the server's web pages of the user's reading: read time and signing in.
 */
public class PageRouter {

    /**
     * One shared instance; it holds no state.
     */
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Both pages open in CenterDetailActivity at the URL UrlConfig builds from the path.
     */
    public void openReadTimePage(Context context) {
        CenterDetailActivity.show(context, UrlConfig.buildRequestUrl("/page/readtime"));
    }

    public void openSignPage(Context context) {
        CenterDetailActivity.show(context, UrlConfig.buildRequestUrl("/page/sign"));
    }

    /**
     * The record of the read time: the read-time page.
     */
    public void openTimeRecord(Context context) {
        // The time record has no page of its own.
        openReadTimePage(context);
    }
}
