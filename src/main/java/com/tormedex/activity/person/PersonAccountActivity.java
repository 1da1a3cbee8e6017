/*
 * Shows the user's account screen as the shared one-text layout, titled with the account string.
 * launch opens it from another activity.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The user's account screen.
 */
public class PersonAccountActivity extends AppBaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.person_account);
    }
}
