/*
 * Wraps the bookmark list in a panel and forwards adding, deleting and clearing to a
 * BookMarkAdapter. The message view is handed to the adapter once, and this class does not touch
 * it again after that.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormedex.activity.reader.BookMarkAdapter;
import com.tormedex.database.bean.BookMark;
import com.qmmfxs.R;

import java.util.List;

/**
 * 阅读页书签View
 */
public class BookMarkPanelView extends FrameLayout {

    private ListView listView;
    private BookMarkAdapter adapter;
    private TextView messageView;

    public BookMarkPanelView(Context context) {
        this(context, null);
    }

    public BookMarkPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_mark, this, true);
        listView = findViewById(R.id.listView_mark);
        messageView = findViewById(R.id.textView_markMessage);
        // The adapter receives the message view so it alone controls that text as items change.
        adapter = new BookMarkAdapter(getContext(), messageView);
        listView.setAdapter(adapter);
    }

    public void addMarks(List<BookMark> bookMarkList, boolean reverse) {
        // The reverse flag is passed on unchanged; how the order is applied is decided by the
        // adapter.
        adapter.addItem(bookMarkList, reverse);
    }

    public void deleteMark(BookMark bookMark) {
        adapter.deleteItem(bookMark);
    }

    public void clearMarks() {
        adapter.clear();
    }

}
