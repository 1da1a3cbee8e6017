package presenter;

import android.app.Activity;

import com.tormedex.net.UrlConfig;

/**
 * The server's web pages of the app's screens.
 */
public class ContentLoader {

    public ContentLoader(Activity activity) {
    }

    /**
     * The URL of the page of the screen named (its tag name), on the server the setting names.
     */
    public String getUrl(String pageName) {
        // For "about" the path is "/h5/about"; UrlConfig builds the request URL from it.
        return UrlConfig.buildRequestUrl("/h5/" + pageName);
    }
}
