package com.tormedex.recharge.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The recharge list.
 */
public class RechargeListActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.recharge_title);
    }
}
