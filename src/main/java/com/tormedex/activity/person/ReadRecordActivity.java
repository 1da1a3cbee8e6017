/*
 * Shows the read-records screen through the shared text layout, filling only its title, so it
 * holds no list or data of its own.
 */
package com.tormedex.activity.person;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The read records screen.
 */
public class ReadRecordActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.person_read_record);
    }
}
