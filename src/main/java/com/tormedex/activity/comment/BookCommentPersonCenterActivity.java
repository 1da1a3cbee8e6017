/*
 * Shows the user's comments screen as the shared one-text layout, titled with the comment-list
 * string.
 */
package com.tormedex.activity.comment;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The user's comments screen.
 */
public class BookCommentPersonCenterActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.person_comment_list);
    }
}
