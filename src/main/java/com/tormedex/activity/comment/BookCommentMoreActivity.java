/*
 * Shows a book's comments screen. launch puts bookId and bookName into the intent, and onCreate
 * shows the name as the title and the id as the body of the shared one-text layout.
 */
package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;

/**
 * The book's comments screen: shows the book it was opened with.
 */
public class BookCommentMoreActivity extends AppBaseActivity {

    public static void launch(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, BookCommentMoreActivity.class);
        intent.putExtra("bookId", bookId);
        // onCreate reads both extras back under these exact keys.
        intent.putExtra("bookName", bookName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("bookName"));
        ((TextView) findViewById(R.id.textview_content)).setText(getIntent().getStringExtra("bookId"));
    }
}
