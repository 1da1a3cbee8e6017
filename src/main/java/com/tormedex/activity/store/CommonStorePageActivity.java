/*
 * Shows a store page in the shared text layout, titled from its launch intent, with a body of the
 * type and id joined by a space. A missing type or id shows as the word null, because string
 * concatenation turns a null extra into that text.
 */
package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * A store page of a given type: shows the title, type and id it was opened with.
 */
public class CommonStorePageActivity extends AppBaseActivity {

    public static void launch(Activity activity, String type, String id, String title) {
        Intent intent = new Intent(activity, CommonStorePageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.textview_content)).setText(getIntent().getStringExtra("type") + " " + getIntent().getStringExtra("id"));
    }
}
