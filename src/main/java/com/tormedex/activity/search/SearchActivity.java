/*
 * Shows a search screen in the shared text layout: a fixed title, with the search key from the
 * intent as the body. The source extra is put in the intent but never read here, and launch passes
 * no key, which leaves the body empty.
 */
package com.tormedex.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The search screen: shows the search it was opened for.
 */
public class SearchActivity extends AppBaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * Opens the search for the given key, from the given source.
     */
    public static void toSearch(Context context, String key, String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("from", from);
        // A context that is not an Activity, such as an application or service context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.search_title);
        // A missing key extra gives null, which is shown as an empty body.
        String key = getIntent().getStringExtra("key");
        ((TextView) findViewById(R.id.textview_content)).setText(key == null ? "" : key);
    }
}
