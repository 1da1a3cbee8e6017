/*
 * Shows a book's detail screen. launch passes the book id as "bookId", and onCreate sets it as the
 * title of the shared one-text layout.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.qmmfxs.R;

/**
 * The book's detail screen: shows the id of the book it was opened with.
 */
public class BookDetailActivity extends AppBaseActivity {

    public static void launch(Activity activity, String bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        // This key must match the one onCreate reads.
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("bookId"));
    }
}
