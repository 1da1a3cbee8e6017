/*
 * Shows the screen a push notification opens. The title comes from the "notiTitle" extra and the
 * body from the CloudyNotication serialized under "noti". The download progress bar is made
 * visible only when "showDownloadProgress" is true.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.tormedex.bean.CloudyNotication;
import com.qmmfxs.R;

/**
 * The upgrade screen a push opens: its title, the message's text and, when told to, the
 * download's progress.
 */
public class HandlePushActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_push);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("notiTitle"));
        // The launch must carry a CloudyNotication under "noti", because its content is read on
        // the next line.
        CloudyNotication noti = (CloudyNotication) getIntent().getSerializableExtra("noti");
        ((TextView) findViewById(R.id.textview_content)).setText(noti.getContent());
        // When the flag is absent it reads as false, and the bar keeps the visibility the layout
        // gives it.
        if (getIntent().getBooleanExtra("showDownloadProgress", false)) {
            findViewById(R.id.progressbar_download).setVisibility(View.VISIBLE);
        }
    }
}
