/*
 * Shows the rank screen in the shared one-text layout, titled with the activity's own title.
 * launch opens it from another activity.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The rank screen.
 */
public class RankTopActivity extends AppBaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RankTopActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(getTitle());
    }
}
