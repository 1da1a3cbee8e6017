/*
 * Hosts MainTypeContentFragment in the category screen's layout, and launch starts the screen from
 * another activity.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormedex.AppBaseActivity;
import com.tormedex.fragment.MainTypeContentFragment;
import com.qmmfxs.R;

/**
 * The category screen: the two-pane category page under a title.
 */
public class MainTypeActivity extends AppBaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainTypeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type);
        // On recreation the fragment manager restores the fragment it had, and replacing it here
        // would throw that restored one away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_type_content, new MainTypeContentFragment()).commit();
        }
    }
}
