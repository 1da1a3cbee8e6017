package com.tormedex.utils;

import android.text.TextUtils;
import android.view.View;

/**
 * The day skin by tag: a tag names the drawable the view takes as its background.
 */
public class SkinTagUtils {

    /**
     * Sets the tag's drawable as the view's background; false when there is no tag or no such
     * drawable.
     */
    public static boolean applySkinTag(View view, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // The lookup is by name in the app's own package. It gives 0 when no drawable has that
        // name, and 0 can't be set as a background.
        int id = view.getResources().getIdentifier(tag, "drawable", view.getContext().getPackageName());
        if (id == 0) {
            return false;
        }
        view.setBackgroundResource(id);
        return true;
    }
}
