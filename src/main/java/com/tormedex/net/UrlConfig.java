package com.tormedex.net;

import com.tormedex.AppContext2;
import com.tormedex.utils.UserPrefs;

/**
 * Where the server is: a setting, by default a server on this machine.
 */
public class UrlConfig {

    /**
     * Preference key of the server's base URL.
     */
    public static final String KEY_SERVER_URL = "dz.server.url";

    public static final String DEFAULT_SERVER_URL = "http://localhost:8686";

    /**
     * The full URL of a server path; a full URL stays as it is.
     */
    public static String buildRequestUrl(String url) {
        // A prefix "http" also matches "https", so both pass through unchanged. A path is appended
        // with no separator, so it must start with "/".
        return url.startsWith("http") ? url : getServerUrl() + url;
    }

    /**
     * This reads the preference on each call, so a changed setting applies to the next URL built.
     */
    public static String getServerUrl() {
        return UserPrefs.getInstance(AppContext2.getContext()).getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    /**
     * The web page of the user levels.
     */
    public static String getLevelUrl() {
        return buildRequestUrl("/user/level");
    }
}
