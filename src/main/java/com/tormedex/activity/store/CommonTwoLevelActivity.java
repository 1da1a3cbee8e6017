/*
 * Shows a second-level store screen in the shared text layout, with the title and id from its
 * launch intent as title and body; no list is loaded. Started other than through launch, without
 * those extras, the screen shows nothing.
 */
package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * A second-level store list: shows the title and id it was opened with.
 */
public class CommonTwoLevelActivity extends AppBaseActivity {

    public static void launch(Activity activity, String title, String id) {
        Intent intent = new Intent(activity, CommonTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.textview_content)).setText(getIntent().getStringExtra("id"));
    }
}
